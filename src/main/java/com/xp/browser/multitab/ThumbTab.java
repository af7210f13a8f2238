/*
 * Base for entries in the multi-tab screen: it holds a thumbnail bitmap sized from MultiTabDimens
 * and notifies a ThumbnailCaptureListener whenever refresh() runs. Subclasses decide through
 * isThumbnailEnabled whether the bitmap is made in the constructor; otherwise refresh() creates it
 * when first needed. postCapture() debounces refresh requests through the handler: only one
 * delayed MSG_CAPTURE is queued at a time, and a direct refresh() drops any queued one.
 */
package com.xp.browser.multitab;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Message;

import com.xp.browser.R;
import com.xp.browser.controller.TabController2;
import com.xp.browser.multitab.scroll.MultiTabDimens;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.view.LYWebView;

public abstract class ThumbTab implements Refreshable, PictureCallback {
    /**
     * Delay in milliseconds before a posted capture runs.
     */
    private static final int CAPTURE_DELAY = 100;
    private static final int MSG_CAPTURE = 0x65;

    protected TabController2 controller;
    protected Bitmap thumbnail;
    protected ThumbnailCaptureListener captureListener;
    protected int thumbWidth;
    protected int thumbHeight;
    /**
     * Runs refresh() on the handler's thread when the queued MSG_CAPTURE fires; other message
     * codes are ignored.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CAPTURE) {
                refresh();
            }
        }
    };

    public ThumbTab(TabController2 controller) {
        this.controller = controller;
        // isThumbnailEnabled is called from this constructor, before subclass fields are
        // initialised, so overrides cannot rely on their own instance state.
        if (isThumbnailEnabled()) {
            LogUtils.debug(MultiTabPresenter.TAG, "ThumbTab： create");
            initThumbnail();
        }
    }

    private void initThumbnail() {
        thumbWidth = MultiTabDimens.getImageWidth();
        thumbHeight = MultiTabDimens.getContentHeight();
        LogUtils.debug(MultiTabPresenter.TAG, "ThumbTab initThumbnail width： " +
                thumbWidth + " height: " + thumbHeight);
        // The bitmap is created once and only for positive sizes; with 0 or less, thumbnail stays
        // null and the next refresh() retries. RGB_565 takes 2 bytes per pixel, so 300x500 uses
        // 300,000 bytes.
        if (null == thumbnail && thumbWidth > 0 && thumbHeight > 0) {
            thumbnail = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.RGB_565);
            // Filled with the background colour instead of the zeroed pixels a new bitmap starts
            // with.
            thumbnail.eraseColor(getBackgroundColor());
        }
    }

    private int getBackgroundColor() {
        int color = ToastUtils2.getColor(R.color.white);
        if (isDarkTheme()) {
            color = ToastUtils2.getColor(R.color.multi_tab_background_dark);
        }
        return color;
    }

    @Override
    public void onPictureCaptured(LYWebView view, Picture picture) {
        LogUtils.debug(MultiTabPresenter.TAG,
                "ThumbTab onNewPicture --> postCapture");
    }

    @Override
    public void refresh() {
        LogUtils.debug(MultiTabPresenter.TAG,
                "Tab capture --> drawContentToThumbnails" + getTitle());
        if (null == thumbnail) {
            LogUtils.debug(MultiTabPresenter.TAG, "ThumbTab： capture");
            initThumbnail();
        }
        setThumbnail(thumbnail);

        // Dropping a queued MSG_CAPTURE means a direct refresh also cancels a delayed one from
        // postCapture, so one burst notifies the listener once.
        handler.removeMessages(MSG_CAPTURE);
        LogUtils.debug(MultiTabPresenter.TAG, "Tab capture listener is null? " + (null == captureListener));
        if (captureListener != null) {
            captureListener.onCaptured(this);
        }
    }

    public void postCapture() {
        // While a capture is queued, new requests merge into it, so repeated calls before it fires
        // give a single refresh.
        if (handler.hasMessages(MSG_CAPTURE)) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_CAPTURE, CAPTURE_DELAY);
    }

    public void setCaptureListener(ThumbnailCaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * Empty here; refresh() passes the current bitmap to it, so a subclass override sees each
     * refresh.
     */
    public void setThumbnail(Bitmap bitmap) {
    }

    public void recycle() {
    }

    public abstract String getTitle();

    public abstract boolean isThumbnailEnabled();

    public abstract Bitmap getCaptureBitmap();

    public abstract boolean canCapture();

    /**
     * Fixed to false here, so getBackgroundColor uses R.color.white unless a subclass overrides
     * it.
     */
    protected boolean isDarkTheme() {
        return false;
    }
}
