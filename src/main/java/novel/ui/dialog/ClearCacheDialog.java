/*
 * Shows a centered confirmation dialog that deletes the cached files of one book. The constructor
 * builds the view and the Android dialog once, and show() displays it. The confirm button deletes
 * the entry under ReadConfig.CACHE_PATH named by bookName, reports that name to the listener and
 * dismisses the dialog; cancel only dismisses it.
 */
package novel.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.dialog.BaseDialog;

import java.io.File;
import java.io.IOException;

import novel.read.utils.ReadConfig;
import novel.utils.FileSizeFormatter;

/**
 * 清除缓存弹框
 */

public class ClearCacheDialog extends BaseDialog {

    private View rootView;
    private ClearCacheListener listener;

    /**
     * Appended directly to ReadConfig.CACHE_PATH to form the path to delete, so it must match the
     * cache entry's name exactly.
     */
    String bookName;

    public ClearCacheDialog(Context context,String bookName){
        this.context = context;
        this.bookName = bookName;
        initView();
    }

    private void initView() {
        // The dialog field is inherited from BaseDialog; a non-null value means the view was
        // already built, so building is skipped.
        if(dialog!=null)return;

        rootView = LayoutInflater.from(context).inflate(R.layout.clear_read_dialog,null);

        ((TextView)rootView.findViewById(R.id.title)).setText("清除该书的缓存");
        ((TextView)rootView.findViewById(R.id.cannel)).setOnClickListener(this::onCancelClick);
        TextView tvOk = (TextView)rootView.findViewById(R.id.ok);
        tvOk.setText("清除");
        tvOk.setOnClickListener(this::onConfirmClick);

        dialog = new android.app.Dialog(context, R.style.quick_dialog);
        setupWindow();
        dialog.setContentView(rootView);
    }

    private void onCancelClick(View view) {

        dialog.dismiss();

    }


    private void onConfirmClick(View view) {

        //单书清除缓存
        try {
            // A failed delete is only logged; the listener is still told the book was cleared and
            // the dialog still closes.
            FileSizeFormatter.deleteFile(new File(ReadConfig.CACHE_PATH + bookName));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The boolean returned by onCleared is not read here, so the dialog closes whatever the
        // listener returns.
        if(listener!=null) listener.onCleared(bookName);

        dialog.dismiss();
    }


    @Override
    public void setupWindow(){
        android.view.Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().offsetLeftAndRight(0);
        window.getDecorView().offsetTopAndBottom(0);
        window.getDecorView().setPadding(0,0,0,0);
        android.view.Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of the default display width, so a 1080 px wide display gives 864 px;
        // height follows the content.
        params.width = (int)(display.getWidth()*0.8);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);

    }


    @Override
    public void show() {
        if(dialog!=null && ! dialog.isShowing()){
            dialog.show();
        }
    }

    public void setListener(ClearCacheListener listener){
       this.listener = listener;
    }

    public interface ClearCacheListener{

        boolean onCleared(String bookName);


    }
}
