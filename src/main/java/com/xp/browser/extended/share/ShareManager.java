/*
 * Prepares ShareContent for an image URL, a page or a screenshot, shows it through a SharePanel,
 * and performs the share the user picks. There is one manager per Activity, created by getInstance
 * and kept in a static map until release removes it. Grid items reach doShare, which hands the
 * content to a per-app target. List items reach startShare, which launches an explicit ACTION_SEND
 * intent. In ShareContent the title field carries the image file path and the imagePath field
 * carries the text body, which is how createSendIntent reads them.
 */
package com.xp.browser.extended.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mob.MobSDK;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.AppConfigManager;
import com.xp.browser.controller.MainController;
import com.xp.browser.extended.share.target.QZoneTarget;
import com.xp.browser.extended.share.target.QqTarget;
import com.xp.browser.extended.share.target.ShareTarget;
import com.xp.browser.extended.share.target.SinaWeiboTarget;
import com.xp.browser.extended.share.target.WechatMomentsTarget;
import com.xp.browser.extended.share.target.WechatTarget;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.BitmapLoader;
import com.xp.browser.utils.ImageDownloader;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.view.ScreenShotView;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;

public class ShareManager {

    public static final int SHARE_DELAY_MS = 400;

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final String MIME_TEXT = "text/plain";
    public static final String MIME_IMAGE = "image/*";

    private static final String SHARE_IMAGE_NAME = "share.png";

    /**
     * Resolved once, when the class is first loaded.
     */
    private static final String EXTERNAL_STORAGE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Every image share saves to this one fixed file, so each new share overwrites the previous
     * image.
     */
    public static final String SHARE_IMAGE_PATH = EXTERNAL_STORAGE_PATH +
            File.separator + SHARE_IMAGE_NAME;
    /**
     * Holds each Activity and its manager strongly until release removes the entry.
     */
    private static volatile HashMap<Activity, ShareManager> instances = new HashMap<>();
    private ShareTarget shareHandler;
    private SharePanel sharePanel;
    private Activity activity;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so
     * delayed captures run on that thread.
     */
    private Handler handler = new Handler();

    public enum ShareAppName {
        QZONE,
        QQ,
        Wechat,
        WechatMoments,
        SINA;
    }

    /**
     * Building the panel also builds the grid share sheet at once.
     */
    private ShareManager(Activity activity) {
        this.activity = activity;
        sharePanel = new SharePanel(activity);
        MobSDK.init(activity);
    }

    /**
     * Checks, then checks again under the lock, so concurrent calls for one activity create a
     * single manager. Later calls return that manager until release.
     */
    public static ShareManager getInstance(Activity activity) {
        if (instances.get(activity) == null) {
            synchronized (instances) {
                if (instances.get(activity) == null) {
                    synchronized (instances) {
                        instances.put(activity, new ShareManager(activity));
                    }
                }
            }
        }
        return instances.get(activity);
    }


    public void showSharePanel(ShareContent shareData) {
        sharePanel.showShareSheet(shareData);
    }

    /**
     * The progress dialog shows first. The capture runs 400 ms later on the handler's thread, and
     * release cancels it if it is still pending.
     */
    public void shareScreenShotDelayed(final ShareContent shareData) {
        sharePanel.showScreenShotDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureScreenShot(shareData);
            }
        }, 400);
    }

    /**
     * Cleared first so that an app name matching no target leaves it null, and then nothing is
     * shared.
     */
    protected void doShare(ShareItem item, ShareContent shareData) {
        if (shareData == null) return;
        shareHandler = null;
        ShareAppName appName = item.getAppName();
        selectShareTarget(appName, shareData);
        if (shareHandler != null) {
            shareHandler.share();
        }
    }

    protected void startShare(ShareItem item, ShareContent shareData) {
        Intent shareIntent = buildShareIntent(item, shareData);
        // A null intent means buildShareIntent rejected the item or the content; with an activity
        // present the user sees a toast and nothing starts.
        if (shareIntent == null) {
            // 显示加载失败的 Toast
            if (activity != null) {
                Toast.makeText(activity, com.xp.browser.R.string.share_info_exception, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Failures to start the target activity are logged and reported with a toast.
        try {
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            if (activity != null) {
                Toast.makeText(activity, com.xp.browser.R.string.share_info_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Image URLs are downloaded synchronously by loadImageForShare, which also shows the panel.
     * Other URLs return at once as text content. When online, ImageLoader2 later calls
     * ShareImageCallback, which saves the image or falls back to text and then shows the panel.
     * Offline, the text content is returned and no panel is shown here.
     */
    public ShareContent prepareShare(String imgUrl) {
        ShareContent data = new ShareContent();
        if (ImageDownloader.isImageUrl(imgUrl)) {
            loadImageForShare(imgUrl, data);
        } else {

            data.setShareType(TYPE_TEXT);
            data.setImagePath(imgUrl);
            data.setUrl(imgUrl);
            sharePanel.dismissScreenShotDialog();
            // 当离线时，不发起连接
            if (!NetworkUtils2.getInstance().isNetworkAvailable(activity)) {
                return data;
            }
            // 加载失败则使用默认分享方式
            ImageLoader2.getInstance().loadImage(imgUrl, new ShareImageCallback(data, imgUrl));
        }

        return data;
    }

    /**
     * Runs on the caller's thread. Any failure after the dialog is dismissed is caught, leaving
     * data unfilled and the panel not shown; only a malformed URL is printed.
     */
    private void loadImageForShare(String imgUrl, ShareContent data) {
        // 下载原图，并分享
        sharePanel.dismissScreenShotDialog();
        File file = null;
        try {
            byte[] bytes = new ImageDownloader(imgUrl).download();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // 以 share.png 保存
            file = BitmapLoader.saveToFile(bitmap, SHARE_IMAGE_PATH);

            // If the bitmap could not be saved, the share falls back to text with the image URL as
            // body.
            if (file != null && file.exists()) {
                data.setShareType(TYPE_IMAGE);
                data.setTitle(file.getAbsolutePath());
            } else {
                data.setShareType(TYPE_TEXT);
                data.setImagePath(imgUrl);
            }

            showSharePanel(data);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * The navigation tab shares the app itself; any other tab shares its current URL.
     */
    public ShareContent prepareScreenShotShare() {
        ShareContent data = new ShareContent();
        boolean isNavigationTab = MainController.getInstance().isNavigationTab();
        if (isNavigationTab) {
            fillAppContent(data);
        } else {
            fillDefaultContent(data);
        }

        return data;
    }

    /**
     * 文本分享。
     */
    public ShareContent createTextShare(String title, String url) {
        ShareContent data = new ShareContent();
        data.setShareType(TYPE_TEXT);
        data.setText(title);
        data.setImagePath(activity.getResources().getString(R.string.share_content_start) + title + activity.getResources().getString(R.string.share_content_end));
        data.setUrl(url);
        data.setTitle(getSharedImagePath());
        return data;
    }

    /**
     * The page URL goes into the text and the body. The URL field, which is appended to the body
     * when sent, is the configured share URL.
     */
    private void fillDefaultContent(ShareContent data) {
        data.setShareType(TYPE_TEXT);
        data.setText(MainController.getInstance().getCurrentTab().getUrl());
        data.setImagePath(activity.getResources().getString(R.string.share_content_start) + MainController.getInstance().getCurrentTab().getUrl() + activity.getResources().getString(R.string.share_content_end));
        data.setUrl(AppConfigManager.getInstance().getConfig().getShareUrl());
        data.setTitle(getSharedImagePath());
    }

    /**
     * No share type is set here, so the type is whatever a new ShareContent starts with.
     */
    private void fillAppContent(ShareContent data) {
        data.setText(activity.getString(R.string.app_name));
        data.setImagePath(activity.getString(R.string.share_nav));
        data.setUrl(activity.getString(R.string.official_website_url));
        data.setImagePath(activity.getString(R.string.share_nav));
        data.setTitle(getSharedImagePath());
    }

    /**
     * The capture saves to a file and reports through the callback. The callback dismisses the
     * dialog, then shows a toast if the file was not saved or is missing, and opens the share
     * sheet with data otherwise.
     */
    private void captureScreenShot(final ShareContent data) {
        ScreenShotView screenShotView = new ScreenShotView(activity, null);
        screenShotView.setSaveImageCallBack(new ScreenShotView.SaveCallback() {
            @Override
            public void onImageSaved(String path, boolean isSaved) {
                File shareImage = new File(path);
                sharePanel.dismissScreenShotDialog();
                if (!isSaved || !shareImage.exists()) {
                    String exception = activity.getString(R.string.screen_shot_save_error);
                    ToastUtils2.showToast(activity, exception);
                } else {
                    sharePanel.showShareSheet(data);
                }
            }
        });
        screenShotView.saveForCallback();
    }

    private String getSharedImagePath() {
        String dirPath = DeviceInfo2.getExternalStoragePath();
        return dirPath + File.separator + SHARE_IMAGE_NAME;
    }

    /**
     * Returns null when item or data is null, when an image share's file (held in title) is
     * missing, or when a text share has an empty URL; startShare turns null into a toast.
     */
    private Intent buildShareIntent(ShareItem item, ShareContent data) {
        if (data == null || item == null) {
            return null;
        }
        if (ShareManager.TYPE_IMAGE == data.getShareType()) {
            if (!new File(data.getTitle()).exists()) {
                return null;
            }
        }
        if (data.getShareType() == ShareManager.TYPE_TEXT
                && TextUtils.isEmpty(data.getUrl())) {
            return null;
        }
        return createSendIntent(item, data);
    }

    private Intent createSendIntent(ShareItem item, ShareContent data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri imageUri;
        if (data.getShareType() == ShareManager.TYPE_TEXT) {
            intent.setType(ShareManager.MIME_TEXT);
            // Body and URL are joined with no separator added, so any spacing must come from the
            // body's suffix string.
            intent.putExtra(Intent.EXTRA_TEXT, data.getImagePath() + data.getUrl());
        } else if (ShareManager.TYPE_IMAGE == data.getShareType()) {
            intent.setType(ShareManager.MIME_IMAGE);
            File shareImage = new File(data.getTitle());
            // Android N and later get a FileProvider content URI plus a read grant; older versions
            // get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(BrowserApplication.getInstance(), "com.lorlenix.browser.fileprovider", shareImage);
            } else {
                imageUri = Uri.fromFile(shareImage);
            }
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT |
                Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        // Package and activity come from the chosen item, making the intent explicit so it goes
        // straight to that app without a chooser.
        String packageName = item.getPackageName();
        ComponentName cn = new ComponentName(packageName, item.getActivityName());
        intent.setPackage(packageName);
        intent.setComponent(cn);
        return intent;
    }

    /**
     * Each app name gets a fresh target built around data. A null or unmatched name leaves
     * shareHandler as doShare reset it.
     */
    private void selectShareTarget(ShareAppName item, ShareContent data) {
        if (item == ShareAppName.QQ) {
            shareHandler = new QqTarget(data);
        } else if (item == ShareAppName.Wechat) {
            shareHandler = new WechatTarget(data);
        } else if (item == ShareAppName.WechatMoments) {
            shareHandler = new WechatMomentsTarget(data);
        } else if (item == ShareAppName.SINA) {
            shareHandler = new SinaWeiboTarget(data);
        } else if (item == ShareAppName.QZONE) {
            shareHandler = new QZoneTarget(data);
        }
    }

    public void hidePanel() {
        if (sharePanel != null) {
            sharePanel.dismissAll();
        }
    }

    /**
     * Cancels any pending delayed capture, drops the panel and activity, and unregisters from the
     * map, so the next getInstance for that activity builds a new manager. Exceptions are ignored.
     */
    public void release() {
        try {
            handler.removeCallbacksAndMessages(null);
            sharePanel = null;
            if (instances != null) {
                instances.remove(activity);
            }
            activity = null;
        } catch (Exception e) {

        }
    }

    /**
     * An inner class, so it uses the outer manager's panel. It carries the asynchronous path that
     * prepareShare starts for non-image URLs.
     */
    public class ShareImageCallback implements ImageLoader2.ImageLoadCallback {
        private String imagePath;
        private ShareContent shareData;

        public ShareImageCallback(ShareContent data, String imgUrl) {
            shareData = data;
            imagePath = imgUrl;
        }

        @Override
        public void onPlaceholder(Drawable drawable) {
            sharePanel.dismissScreenShotDialog();
        }

        @Override
        public void onError(Drawable drawable) {
            sharePanel.dismissScreenShotDialog();
            // A load error shares as text with the URL as body.
            shareData.setShareType(TYPE_TEXT);
            shareData.setImagePath(imagePath);
            showSharePanel(shareData);
        }

        @Override
        public void onLoaded(Bitmap bitmap) {
            sharePanel.dismissScreenShotDialog();
            // 以 share.png 保存
            File file = BitmapLoader.saveToFile(bitmap, ShareManager.SHARE_IMAGE_PATH);
            if (file != null && file.exists()) {
                shareData.setShareType(TYPE_IMAGE);
                shareData.setTitle(file.getAbsolutePath());
            } else {
                shareData.setShareType(TYPE_TEXT);
                shareData.setImagePath(imagePath);
            }
            showSharePanel(shareData);
        }
    }
}
