/* Stand-in for the Mob ShareSDK (not served by any registry): only the members this app calls.
 * There is no share service: share() reports an error for the share action to the listener. */
package cn.sharesdk.framework;

public class Platform {

    /** The action code the listener receives for a share. */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE,
                    new IllegalStateException("no share service for " + name));
        }
    }

    /** The values are not kept: there is no service to send them to. */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setShareType(int shareType) {
        }
    }
}
