package novel.view;

import android.app.Activity;
import android.view.View;

/**
 * Ads of the reading screen, made and loaded by a host that shows ads.
 */
public interface AdManager {
    View createNativeView(Activity activity);

    View createBannerView(Activity activity);

    View createFeedView(Activity activity);

    void loadNativeAd(Activity activity, ViewListener listener);

    void loadBannerAd(Activity activity, ViewListener listener);

    void loadFeedAd(Activity activity, ViewListener listener);
}
