package cn.valvorix.ad.sdk.listener;

/**
 * Callbacks of a BannerView. Error codes: 1000 no ad, 2005 missing permission, others load
 * failures (see AdRequest).
 */
public interface BannerADListener {

    /** The first ad for this view has been received. */
    void onADReceiv();

    /** No ad is to be had for this placement. */
    void onNoAD(int errorCode);

    /** The ad could not be loaded. */
    void onADLoadFail(int errorCode);

    /** An ad has been put on screen. */
    void onADExposure();

    /** The ad was clicked. */
    void onADClicked();

    /** The click opened the ad's landing page. */
    void onADLeftApplication();

    /** The user closed the ad. */
    void onADClosed();
}
