package com.news.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.news.sdk.BaseApplication;

/**
 * Loads list images through the host's loader. The mobile image setting (SettingUtil position 2,
 * "no image") suppresses loading while the device is on a mobile network.
 */
public class ImageLoaderConfig {
    private static final int MOBILE_NO_IMAGE_POSITION = 2;
    private static ImageLoaderConfig sInstance = new ImageLoaderConfig();

    public static ImageLoaderConfig getInstance() {
        return sInstance;
    }

    public void load(Context context, String url, ImageView imageView) {
        ImageLoaderWrapper loader = BaseApplication.getImageLoaderWrapper();
        if (loader == null) {
            return;
        }
        if (PreferanceUtil.getNoRecoveryInt(PreferanceUtil.KEY_SETTING_MOBILE_IMAGE) == MOBILE_NO_IMAGE_POSITION
                && NetWorkUtils.getInstance().getNetWorkState(context) == NetWorkUtils.NETWORK_MOBILE) {
            return;
        }
        loader.loadImage(context, url, imageView);
    }
}
