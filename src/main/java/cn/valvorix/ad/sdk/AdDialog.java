/*
 * Shows one bid's first image in a popup centred over an activity, with a transparent close button
 * pinned to the top end corner. The constructor builds the view tree and sizes the window once.
 * Callers then set listeners and call show for each bid, which starts a Picasso load and opens the
 * window at once, before the image arrives.
 */
package cn.valvorix.ad.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.valvorix.ad.sdk.net.bean.Bid;
import cn.valvorix.ad.sdk.net.bean.BidExt;
import cn.valvorix.ad.sdk.util.AppUtils;
import cn.valvorix.ad.sdk.util.Utils;
import cn.valvorix.picasso.Picasso;

/**
 * The window of an interstitial ad: the bid's first image, centred over the activity, with a close
 * button. Clicks and touches on the image go to the listeners set here; the close listener hears
 * only the close button, not dismiss().
 */
public class AdDialog extends PopupWindow {

    public interface OnCloseListener {
        void onClose();
    }

    private final Activity activity;
    private final ImageView image;
    /**
     * Read only when the close button is clicked, so it can be set or replaced at any time; while
     * null, the click just dismisses the window.
     */
    private OnCloseListener closeListener;

    public AdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        FrameLayout root = new FrameLayout(activity);
        image = new ImageView(activity);
        // With adjustViewBounds and a wrap-content height, the image view's height follows the
        // image's aspect ratio instead of a fixed box.
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageButton close = new ImageButton(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackgroundColor(Color.TRANSPARENT);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the listener runs, so onClose always sees it
                // already closed.
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        setContentView(root);
        // The width is four fifths of the screen width in pixels. For example, a 1080 px screen
        // gives 1080 * 4 / 5 = 864 px; multiplying first keeps integer division from losing more
        // than one rounding.
        setWidth(Utils.getScreenWidth(activity) * 4 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, so the popup takes input focus from the activity while shown.
        setFocusable(true);
    }

    public void setAdClickListener(View.OnClickListener listener) {
        image.setOnClickListener(listener);
    }

    public void setAdTouchListener(View.OnTouchListener listener) {
        image.setOnTouchListener(listener);
    }

    public void setAdCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /** Shows the bid's first image centred over `parent`; a bid without an image shows nothing. */
    public void show(View parent, Bid bid) {
        BidExt ext = bid.getExt();
        // Nothing is shown for a bid without an image URL or over an activity that is finishing.
        if (ext == null || ext.getAurl() == null || ext.getAurl().length == 0 || activity.isFinishing()) {
            return;
        }
        // Clears any earlier bid's image so a reused dialog does not show it while the new one
        // loads.
        image.setImageDrawable(null);
        // Only the first image URL is used; the transformation reads the image view's width when
        // Picasso applies it.
        Picasso.with(activity).load(Uri.parse(ext.getAurl()[0]))
                .transform(AppUtils.getTransFormation(image)).into(image);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
