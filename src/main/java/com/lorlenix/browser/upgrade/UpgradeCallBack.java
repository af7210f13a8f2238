/*
 * Callback for upgrade checks and downloads, reporting state changes, progress as a value out of
 * max, and error codes.
 */
package com.lorlenix.browser.upgrade;

public interface UpgradeCallBack {

    public static enum UpgradeState {
        HAS_NEW_VERSION, HAS_NOT_NEW_VERSION, DOWNLOADING, DOWNLOAD_COMPLETED, ERROR
    }

    void onStateChanged(final UpgradeState state);

    void onProgress(int progress, int max);

    void onError(int error);
}
