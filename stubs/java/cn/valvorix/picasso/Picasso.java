/* Stand-in for Picasso 2.5.2 as relocated into this app's namespace (the relocated copy is not
 * served by any registry): only the members this app calls. */
package cn.valvorix.picasso;

import android.content.Context;
import android.net.Uri;

public class Picasso {

    private final Context context;

    private Picasso(Context context) {
        this.context = context;
    }

    public static Picasso with(Context context) {
        Context app = context.getApplicationContext();
        return new Picasso(app != null ? app : context);
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(context, uri);
    }
}
