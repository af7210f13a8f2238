package cn.valvorix.ad.sdk.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.valvorix.picasso.Transformation;

/**
 * Image helpers of the ad SDK.
 */
public class AppUtils {

    /**
     * Scales an ad image to the width of its view, keeping its aspect ratio, so that a view of
     * wrapped height shows the whole image. An image is left as it is while the view has no width.
     */
    public static Transformation getTransFormation(final ImageView view) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int width = view.getWidth();
                if (width <= 0 || source.getWidth() <= 0 || width == source.getWidth()) {
                    return source;
                }
                int height = Math.max(1, Math.round(source.getHeight() * (width / (float) source.getWidth())));
                Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                return "fit-width-" + view.getWidth();
            }
        };
    }
}
