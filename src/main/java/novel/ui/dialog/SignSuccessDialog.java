/*
 * Shows a centered dialog announcing a successful sign-in together with the points earned. The
 * constructor builds the view once, and showPoints writes the number into it and shows the dialog.
 * The OK button defers to the listener: a false return, or no listener, dismisses the dialog,
 * while true keeps it open.
 */
package novel.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.dialog.BaseDialog;

public class SignSuccessDialog extends BaseDialog {

    private View rootView;
    private SignSuccessListener listener;
    private TextView tvPoints;

    public SignSuccessDialog(Context context){
        this.context = context;
        initView();
    }

    /**
     * Still 0 when initView runs from the constructor, so the check there does not write it; the
     * value shown comes from showPoints.
     */
    int points;

    private void initView() {
        if(dialog!=null)return;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_success,null);
        tvPoints=  rootView.findViewById(R.id.point);
        if(points != 0){
            tvPoints.setText(points+"");
        }
        rootView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null){
                  // Returning true from onOk leaves the dialog open so the listener can dismiss it
                  // later.
                  if(! listener.onOk()) {
                      dialog.dismiss();
                  }
                }else {
                    dialog.dismiss();
                }
            }
        });

        dialog = new android.app.Dialog(context, R.style.sign_dialog);
        setupWindow();
        dialog.setContentView(rootView);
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

    public void showPoints(int points) {
        // The points are stored and written only when the dialog is not already showing; a second
        // call while it is visible changes nothing.
        if(dialog!=null && ! dialog.isShowing()){
            this.points=points;
            if(tvPoints !=null){
                tvPoints.setText(points+"");
            }
            dialog.show();
        }
    }

    public void setListener(SignSuccessListener listener){
       this.listener = listener;
    }

    public interface SignSuccessListener{
        boolean onCancel();
        boolean onOk();
    }
}
