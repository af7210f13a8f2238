/*
 * Shows a fixed 200 by 130 dp popup that dims the host activity while it is visible and closes
 * itself after two seconds. showAtLocation lowers the activity window's alpha to 0.7 and schedules
 * the dismiss, and the static DismissListener restores an alpha of 1 when the popup closes.
 * releaseListener breaks the listener's link back to the popup.
 */
package novel.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.x.mvp.R;

import novel.utils.ScreenUtils;

public class VideoPopup extends PopupWindow {

    private View contentView;
    private DismissListener listener;

    public VideoPopup(Activity activity, Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_videopop, null);

        setWidth(ScreenUtils.dpToPx(200));
        setHeight(ScreenUtils.dpToPx(130));

        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());

        // The listener is a static nested class that holds the popup in a field, which
        // releaseListener can set to null.
        listener = new DismissListener(this);
        setOnDismissListener(listener);
    }

    public void releaseListener(){
        if(listener!=null) {
            listener.popup = null;
            listener = null;
            setOnDismissListener(null);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // The activity is found from the parent's context; getActivity decides which kinds of
        // context resolve to one.
        setWindowAlpha(getActivity(parent.getContext()),0.7f);

        super.showAtLocation(parent, gravity, x, y);

        // The dismiss is posted on the content view to run 2000 ms after the popup is shown.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },2000);
    }

    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = alpha;

        // Only an alpha of exactly 1f clears the dim flag; any other value, such as 0.7f, adds
        // FLAG_DIM_BEHIND.
        if (alpha == 1f) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public static class DismissListener implements PopupWindow.OnDismissListener{

        VideoPopup popup;

        public DismissListener(VideoPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onDismiss() {

            // Nothing is restored once releaseListener has cleared popup, or when the content view
            // has no context.
            if(popup!=null && popup.contentView!=null && popup.contentView.getContext()!=null)
                popup.setWindowAlpha(getActivity(popup.contentView.getContext()),1f);
        }
    }


    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextThemeWrapper) {
            // A ContextThemeWrapper's base context is cast to Activity; any other kind of context
            // yields null.
            return (Activity)((ContextThemeWrapper)context).getBaseContext();
        } else {
            return null;
        }
    }
}
