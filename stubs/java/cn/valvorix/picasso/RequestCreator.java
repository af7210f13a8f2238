/* Stand-in for Picasso 2.5.2 as relocated into this app's namespace (not served by any registry):
 * only the members this app calls. into() reads the image on a plain thread (http(s) by URL, any
 * other scheme through the ContentResolver), applies the transformation, and sets the bitmap on
 * the view's thread. Nothing is cached; a failed load leaves the view as it was. */
package cn.valvorix.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestCreator {

    private final Context context;
    private final Uri uri;
    private Transformation transformation;

    RequestCreator(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public RequestCreator transform(Transformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public void into(final ImageView target) {
        if (uri == null || target == null) {
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = decode();
            if (bitmap != null && transformation != null) {
                bitmap = transformation.transform(bitmap);
            }
            if (bitmap != null) {
                final Bitmap result = bitmap;
                target.post(() -> target.setImageBitmap(result));
            }
        }, "picasso-load").start();
    }

    private Bitmap decode() {
        String scheme = uri.getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        try (InputStream in = web ? new URL(uri.toString()).openStream()
                : context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
