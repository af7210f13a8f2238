/*
 * Shows an exit confirmation as soon as it is constructed, using an AlertDialog whose window
 * content is replaced by a custom layout on a transparent background. Each button dismisses the
 * dialog first and then notifies the listener, so setListener has to be called right after
 * construction, before the user can tap.
 */
package novel.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.x.mvp.R;

/**
 * 退出对话框
 */

public class ExitDialog {

    public ExitListener listener;

    public ExitDialog(Context context){
        showDialog(context);
    }


    public void showDialog(Context context){

        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout,null);
        // The custom view is placed on the window after show() and replaces the AlertDialog's own
        // content.
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);

        dialog.setCanceledOnTouchOutside(false);
        Button button1 = (Button)view.findViewById(R.id.button1);
        Button button2 = (Button)view.findViewById(R.id.button2);
        TextView message = (TextView)view.findViewById(R.id.message);
        message.setText("确认退出"+context.getString(R.string.app_name)+"吗?");

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });


        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                listener.onCancel();
            }
        });

    }

    public void setListener(ExitListener listener){
        // A null argument is ignored, so an existing listener cannot be cleared this way.
        if(listener!=null) this.listener = listener;
    }

    public interface ExitListener{
        void onConfirm();
        void onCancel();
    }
}
