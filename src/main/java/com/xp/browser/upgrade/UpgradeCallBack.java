package com.xp.browser.upgrade;

/**
 * 版本升级回调
 *
 */
public interface UpgradeCallBack {

    /**
     * 根据下载进度显示下载进度
     *
     * @param progress 下载进度
     */
    void onProgress(int progress);

    /**
     * 下载进度回调
     *
     * @param currentProgress 当前下载进度
     * @param totalProgress   总进度
     */
    void onProgressWithTotal(int currentProgress, int totalProgress);

    /**
     * 升级状态改变
     *
     * @param state 改变后的状态
     */
    void onStateChanged(UpgradeState state);


    /**
     * 升级状态常量
     */
    enum UpgradeState {
        /**
         * 有新版本
         */
        HAS_NEW_VERSION,
        /**
         * 没有新版本
         */
        HAS_NOT_NEW_VERSION,
        /**
         * 正在下载apk
         */
        DOWNLOADING,
        /**
         * 下载apk结束
         */
        DOWNLOAD_COMPLETED,
        /**
         * 升级出错
         */
        ERROR,
    }
}
