package cn.valvorix.ad.sdk.listener;

/**
 * A BannerADListener that does nothing: subclasses override only the callbacks they need.
 */
public abstract class AbstractBannerADListener implements BannerADListener {

    @Override
    public void onADReceiv() {
    }

    @Override
    public void onNoAD(int errorCode) {
    }

    @Override
    public void onADLoadFail(int errorCode) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
    }
}
