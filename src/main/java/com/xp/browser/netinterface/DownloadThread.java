package com.xp.browser.netinterface;

import android.text.TextUtils;

import com.xp.browser.model.data.ArticleModel;
import com.xp.browser.netinterface.request.SplashAdDownloadRequest;
import com.xp.browser.utils.ImageFileCache;
import com.xp.browser.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the pictures of a new set of start-page ads into the splash cache, so SplashAdLoader can
 * show them on a later start. A picture already stored with the ad's MD5 is not fetched again.
 */
public class DownloadThread extends Thread {
    private static final String TAG = "DownloadThread";

    private final List<ArticleModel> ads;

    public DownloadThread(List<ArticleModel> ads) {
        super("splash-image-download");
        this.ads = ads == null ? new ArrayList<ArticleModel>() : new ArrayList<ArticleModel>(ads);
    }

    @Override
    public void run() {
        for (ArticleModel ad : ads) {
            String imageUrl = ad.getImage();
            if (TextUtils.isEmpty(imageUrl)) {
                continue;
            }
            String path = ImageFileCache.getSplashImagePath(imageUrl);
            if (isStored(path, ad.getMd5())) {
                continue;
            }
            NetInterfaceManager2.getInstance().requestWithFlags(true, ad.getId(), imageUrl, path,
                    new SplashAdDownloadRequest.DownloadCallback() {
                        @Override
                        public void onDownloaded(File entity) {
                            LogUtils.debug(TAG, "splash picture stored: " + entity);
                        }

                        @Override
                        public void onFailed(String reason) {
                            LogUtils.debug(TAG, "splash picture failed: " + reason);
                        }
                    });
        }
    }

    /**
     * True when the file is there and, if the ad names an MD5, has that digest.
     */
    static boolean isStored(String path, String md5) {
        if (!new File(path).isFile()) {
            return false;
        }
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(ImageFileCache.computeFileMd5(path));
    }
}
