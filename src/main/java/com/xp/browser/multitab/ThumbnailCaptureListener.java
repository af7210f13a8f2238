/*
 * Receives the tab from ThumbTab.refresh() once its thumbnail is set.
 */
package com.xp.browser.multitab;

public interface ThumbnailCaptureListener {
    void onCaptured(ThumbTab thumbTab);
}
