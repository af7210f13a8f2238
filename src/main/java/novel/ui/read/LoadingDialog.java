/*
 * Modal loading dialog created only through two static factories. Both use the Custom_Progress
 * style and the loading_book layout, centre the window with a light dim, and ignore touches
 * outside it. createDialog keeps the layout's default views, while createGifDialog shows
 * gifimageview and hides the loading and iv_novel views. Whenever window focus changes, a spin
 * animation starts again on the loading image.
 */
package novel.ui.read;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.x.mvp.R;

public class LoadingDialog extends Dialog {

    /**
     * Private, so instances come only from the factories below.
     */
    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = (ImageView) findViewById(R.id.loading);
        // Spins from 360 to 0 degrees, so counter-clockwise, around the view's own centre (type 1
        // is Animation.RELATIVE_TO_SELF and the pivots are 0.5). Each turn takes 2000 ms and
        // repeats 100 more times, so 101 turns, about 202 seconds in all.
        RotateAnimation animation = new RotateAnimation(360.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        animation.setRepeatCount(100);
        animation.setDuration(2000);
        imageView.startAnimation(animation);
    }

    public static LoadingDialog createDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.Custom_Progress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("");
        dialog.setContentView(R.layout.loading_book);
        // cancelable decides whether the back key may cancel; cancelListener runs when it does.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The attributes are read, changed and set back so the window applies the change; a dim of
        // 0.2 darkens the screen behind only lightly.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    public static LoadingDialog createGifDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.Custom_Progress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("");
        dialog.setContentView(R.layout.loading_book);
        // Must follow setContentView, since these views exist only once the layout is inflated.
        dialog.findViewById(R.id.gifimageview).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
        dialog.findViewById(R.id.iv_novel).setVisibility(View.GONE);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
