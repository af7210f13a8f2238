/* Stand-in for the app's ijkplayer player manager (obfuscated name; not served by any registry): only
 * the members this app calls. No player is ever bound to an activity. */
package tv.danmaku.ijk.media;

import android.app.Activity;

public class c {

    private static final c INSTANCE = new c();

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    /** The player bound to the activity: none. */
    public d a(Activity activity) {
        return null;
    }

    /** Releases the activity's player: there is none. */
    public void b(Activity activity) {
    }
}
