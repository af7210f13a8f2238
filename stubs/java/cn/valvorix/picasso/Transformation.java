/* Stand-in for Picasso 2.5.2 as relocated into this app's namespace (not served by any registry).
 * Implemented by the app (AppUtils.getTransFormation). */
package cn.valvorix.picasso;

import android.graphics.Bitmap;

public interface Transformation {

    /** Returns the transformed bitmap; the source may be recycled if a new one is returned. */
    Bitmap transform(Bitmap source);

    /** A key naming this transformation. */
    String key();
}
