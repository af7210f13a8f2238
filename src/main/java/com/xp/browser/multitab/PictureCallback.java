package com.xp.browser.multitab;

import android.graphics.Picture;

import com.xp.browser.view.LYWebView;

/**
 * A callback interface for when a Picture is ready.
 */
public interface PictureCallback {
    /**
     * Receives the source web view alongside the captured picture.
     */
    public abstract void onPictureCaptured(LYWebView view, Picture picture);
}
