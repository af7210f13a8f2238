/*
 * Presents a centered dialog where the user types an invite code and then either submits it or
 * closes the dialog. The constructor builds the view and the Android dialog once, and show()
 * displays it. Neither button dismisses the dialog itself, so closing it is left to whoever
 * handles the listener callbacks.
 */
package novel.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.dialog.BaseDialog;

public class InviteCodeDialog extends BaseDialog {

    private View rootView;
    private InviteCodeListener listener;

    /**
     * Must be set before initView runs, because initView inflates the layout and creates the
     * dialog from this context.
     */
    private Context context;

    public InviteCodeDialog(Context context){
        this.context = context;
        initView();
    }

    private void initView() {
        if(dialog!=null)return;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_code,null);
         EditText inputEdit=rootView.findViewById(R.id.edt_input_num);
         ImageView closeView=   rootView.findViewById(R.id.iv_close);
         TextView okView= rootView.findViewById(R.id.btn_commit_invite);
         okView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The text is trimmed before it is passed on, so surrounding spaces are dropped
                 // and blank input arrives as an empty string.
                 if(listener !=null)
                  listener.onCommit(inputEdit.getText().toString().trim());
             }
         });

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no listener set, tapping close does nothing and the dialog stays visible.
                if(listener !=null) listener.onClose();
            }
        });
        dialog = new android.app.Dialog(context, R.style.quick_dialog);
        setupWindow();
        dialog.setContentView(rootView);
    }


    @Override
    public void show() {
        // This check prevents the dialog from being shown a second time while it is already
        // visible.
        if(dialog!=null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public void setListener(InviteCodeListener listener){
        this.listener = listener;
    }


    @Override
    public void setupWindow(){
        android.view.Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().offsetLeftAndRight(0);
        window.getDecorView().offsetTopAndBottom(0);

        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);

    }

    public interface InviteCodeListener{
        void onClose();
        void onCommit(String code);
    }
}
