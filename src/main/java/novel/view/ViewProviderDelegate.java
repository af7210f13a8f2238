/*
 * Forwards every ViewProvider call unchanged to the provider given at construction.
 * XApplication.setViewProvider stores one of these in a static field, so the rest of the app
 * reaches the supplied provider through it.
 */
package novel.view;

import android.app.Activity;
import android.view.View;

public class ViewProviderDelegate implements ViewProvider {

    /**
     * Set once in the constructor and never replaced. A null provider is accepted here, but then
     * every forwarding method throws NullPointerException when called.
     */
    private ViewProvider delegate;

    public ViewProviderDelegate(ViewProvider provider) {
        delegate = provider;
    }

    @Override
    public View getBannerView(Activity activity) {
        return delegate.getBannerView(activity);
    }

    @Override
    public View getInterstitialView(Activity activity) {
        return delegate.getInterstitialView(activity);
    }

    @Override
    public View getSplashView(Activity activity) {
        return delegate.getSplashView(activity);
    }

    @Override
    public void setBannerListener(Activity activity, ViewListener listener) {
        delegate.setBannerListener(activity, listener);
    }

    @Override
    public void setInterstitialListener(Activity activity, ViewListener listener) {
        delegate.setInterstitialListener(activity, listener);
    }

    @Override
    public void setSplashListener(Activity activity, ViewListener listener) {
        delegate.setSplashListener(activity, listener);
    }

    @Override
    public void setBannerView(Activity activity, View view) {
        delegate.setBannerView(activity, view);
    }

    @Override
    public void setInterstitialView(Activity activity, View view) {
        delegate.setInterstitialView(activity, view);
    }

    @Override
    public void setSplashView(Activity activity, View view) {
        delegate.setSplashView(activity, view);
    }
}
