/* Stand-in for the app's ijkplayer video player (obfuscated name; not served by any registry): only
 * the members this app calls. It plays nothing. */
package tv.danmaku.ijk.media;

public class d {

    public static void setGlobalMute(boolean mute) {
    }

    /** Whether the player took the back press (e.g. to leave full screen): never. */
    public boolean r() {
        return false;
    }
}
