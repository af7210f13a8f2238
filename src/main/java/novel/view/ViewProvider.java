/*
 * Supplies and accepts splash, banner and interstitial views per activity, and registers a
 * ViewListener for each of the three kinds. XApplication wraps an implementation in
 * ViewProviderDelegate.
 */
package novel.view;

import android.app.Activity;
import android.view.View;

public interface ViewProvider {

    public View getSplashView(Activity activity);

    public View getBannerView(Activity activity);

    public View getInterstitialView(Activity activity);

    public void setSplashListener(Activity activity, ViewListener listener);

    public void setBannerListener(Activity activity, ViewListener listener);

    public void setInterstitialListener(Activity activity, ViewListener listener);

    public void setSplashView(Activity activity, View view);

    public void setBannerView(Activity activity, View view);

    public void setInterstitialView(Activity activity, View view);
}
