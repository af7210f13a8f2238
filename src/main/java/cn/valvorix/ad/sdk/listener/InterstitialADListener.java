package cn.valvorix.ad.sdk.listener;

/**
 * Callbacks of an InterstitialAD. Error codes as for BannerADListener.
 */
public interface InterstitialADListener {

    /** An ad has been loaded and can be shown. */
    void onADReceive();

    /** No ad is to be had for this placement. */
    void onNoAD(int errorCode);

    /** The ad could not be loaded. */
    void onADLoadFail(int errorCode);

    /** The ad has been put on screen. */
    void onADExposure();

    /** The ad's window has been opened. */
    void onADOpened();

    /** The ad was clicked. */
    void onADClicked();

    /** The click opened the ad's landing page. */
    void onADLeftApplication();

    /** The ad was closed. */
    void onADClosed();
}
