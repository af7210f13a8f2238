package com.hp.news.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loading is left to the host, which passes an implementation to NewsApplication.init.
 */
public interface ImageLoaderWrapper {

    void loadImage(Context context, String url, ImageView imageView);

    void clear(Context context, ImageView imageView);
}
