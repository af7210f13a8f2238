/*
 * Builds an animation overlay from a layout resource and fills its image views with bitmaps of
 * other views. updateBottomSnapshot draws a given view into a bitmap cached across calls and shows
 * it in the bottom image. The nested ScreenshotImageView captures a container's content below the
 * top offset into its own reused bitmap. Both paths take blank bitmaps from createSnapshotBitmap,
 * which pre-fills them with the background colour.
 */
package com.xp.browser.multitab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.multitab.scroll.MultiTabDimens;
import com.xp.browser.utils.ToastUtils2;

public class AnimScreenView {

    private Bitmap placeholderBitmap;
    private Bitmap cachedBitmap;

    public ViewGroup contentView;
    public ViewGroup rootView;
    public ImageView bottomView;
    public ImageView topView;
    public ImageView imageView;

    private Context context;

    public AnimScreenView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root gets layout parameters only when a caller adds
        // it to a container.
        rootView = (ViewGroup) inflater.inflate(R.layout.anim_screen_layout, null);
        contentView = (ViewGroup) rootView.findViewById(R.id.anim_screen_content);
        bottomView = (ImageView) rootView.findViewById(R.id.anim_screen_bottom);
        topView = (ImageView) rootView.findViewById(R.id.anim_screen_top);
        imageView = rootView.findViewById(R.id.anim_screen_image);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * The parameter topView shadows the field of that name and is the only view drawn. The result
     * is shown in the field this.bottomView. A view not yet laid out, with width or height 0,
     * leaves the previous image unchanged. Once a 1080×200 view is drawn, the bitmap is reused
     * until the view's size differs.
     */
    public void updateBottomSnapshot(ViewGroup topView, ViewGroup bottomView) {
        if (topView == null) {
            return;
        }

        int width = topView.getWidth();
        int height = topView.getHeight();

        if (width <= 0 || height <= 0) {
            return;
        }

        if (cachedBitmap == null || isSizeChanged(topView)) {
            cachedBitmap = createSnapshotBitmap(width, height);
        }

        if (cachedBitmap != null) {
            Canvas canvas = new Canvas(cachedBitmap);
            topView.draw(canvas);
            // Detaches the bitmap from the canvas once drawing is finished.
            canvas.setBitmap(null);
        } else {
            cachedBitmap = null;
        }

        this.bottomView.setImageBitmap(cachedBitmap);
        this.bottomView.setVisibility(View.VISIBLE);
    }

    private boolean isSizeChanged(ViewGroup topView) {
        int width = topView.getWidth();
        int height = topView.getHeight();
        return cachedBitmap.getWidth() != width || cachedBitmap.getHeight() != height;
    }

    static class ScreenshotImageView extends AppCompatImageView {
        private Bitmap lastBitmap;
        private Bitmap snapshotBitmap;

        public ScreenshotImageView(Context context) {
            super(context);
            setScaleType(ImageView.ScaleType.MATRIX);
            setWillNotDraw(false);
        }

        public void showBitmap(Bitmap bitmap) {
            setImageBitmap(bitmap);
        }

        /**
         * For a 1080×2000 view with top offset 100 and toolbar height 150, the bitmap is
         * 1080×1750. The canvas is shifted up by 100 plus the scroll, so the row just below the
         * offset lands at the top and rows past 1750 are clipped. A height of 0 or less yields a
         * null bitmap and clears the image.
         */
        public void captureView(ViewGroup viewGroup) {
            int scaledHeight = getCaptureHeight(viewGroup);

            if (snapshotBitmap == null || isHeightChanged(viewGroup)) {
                // The old bitmap is recycled before a replacement is allocated, so its pixel
                // memory is freed at once.
                if (snapshotBitmap != null) {
                    snapshotBitmap.recycle();
                    snapshotBitmap = null;
                }

                snapshotBitmap = createSnapshotBitmap(viewGroup.getWidth(), scaledHeight);
            }

            if (snapshotBitmap != null) {
                Canvas canvas = new Canvas(snapshotBitmap);

                canvas.translate(-viewGroup.getScrollX(), -((int)(viewGroup.getScrollY() + MultiTabDimens.getTopOffset())));
                viewGroup.draw(canvas);
                canvas.setBitmap(null);
            }

            setImageBitmap(snapshotBitmap);
        }

        public Bitmap captureDrawingCache(View v) {
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            return bitmap;
        }

        private int getCaptureHeight(View view) {
            int imageHeight = (int)(view.getHeight() - MultiTabDimens.getTopOffset() -
                    BrowserApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            return imageHeight;
        }

        private boolean isHeightChanged(View view) {
            int scaledHeight = getCaptureHeight(view);
            int width = view.getWidth();
            return snapshotBitmap.getHeight() != scaledHeight || snapshotBitmap.getWidth() != width;
        }

        private boolean isLastSizeDifferent(View contentView) {
            int height = contentView.getHeight();
            int width = contentView.getWidth();
            return lastBitmap.getWidth() != width || lastBitmap.getHeight() != height;
        }
    }

    /**
     * RGB_565 has no alpha channel and uses two bytes per pixel. eraseColor pre-fills it so areas
     * the drawn view leaves untouched show the background instead of black. A width or height of 0
     * or less returns null.
     */
    private static Bitmap createSnapshotBitmap(int width, int height) {
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            int color = getBackgroundColor();
            bitmap.eraseColor(color);
            return bitmap;
        }
        return null;
    }

    private static int getBackgroundColor() {
        int whiteColor = ToastUtils2.getColor(R.color.white);
        // isDarkMode returns false in every case, so the dark colour is never picked and bitmaps
        // are always filled white.
        if (isDarkMode()) {
            return ToastUtils2.getColor(R.color.multi_tab_background_dark);
        } else {
            return whiteColor;
        }
    }

    private static boolean isDarkMode() {
        return false;
    }
}
