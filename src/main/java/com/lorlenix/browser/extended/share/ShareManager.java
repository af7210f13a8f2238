/*
 * Builds ShareContent for the browser and hands it to ShareProgressDialog, to a per-app share
 * handler, or to an explicit ACTION_SEND intent. Content comes from three paths: a delayed
 * screenshot capture, an image loaded from a URL that falls back to sharing the URL as text when
 * loading fails, is cancelled or cannot be saved, or a default text built from the home page or
 * the current tab. One instance is kept in a static field together with the host activity, which
 * each getInstance call replaces; release clears both and cancels pending handler posts.
 */
package com.lorlenix.browser.extended.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lorlenix.browser.R;
import com.lorlenix.browser.common.DeviceInfo;
import com.lorlenix.browser.controller.AppConfig;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.extended.share.handler.QQShareHandler;
import com.lorlenix.browser.extended.share.handler.QZoneShareHandler;
import com.lorlenix.browser.extended.share.handler.ShareHandler;
import com.lorlenix.browser.extended.share.handler.SinaShareHandler;
import com.lorlenix.browser.extended.share.handler.WechatMomentsShareHandler;
import com.lorlenix.browser.extended.share.handler.WechatShareHandler;
import com.lorlenix.browser.utils.ImageFileUtil;
import com.lorlenix.browser.utils.ImageLoader;
import com.lorlenix.browser.utils.NetworkManager;
import com.lorlenix.browser.utils.StorageUtil;
import com.lorlenix.browser.view.ScreenshotView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ShareManager {

    /**
     * Time in milliseconds between showing the loading indicator and taking the screenshot.
     */
    public static final int SHARE_DELAY_MS = 400;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final String MIME_TEXT = "text/plain";
    public static final String MIME_IMAGE = "image/*";

    /**
     * Created on the first getInstance call; its dialog stays bound to the activity passed then,
     * even when later calls pass another one.
     */
    private static ShareManager instance = null;
    /**
     * Replaced on every getInstance call and read by the prepare and fill methods and the
     * screenshot callback.
     */
    private static Activity hostActivity;
    /**
     * Evaluated once at class load, so SHARE_IMAGE_PATH is fixed for the life of the process.
     */
    private static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String SHARE_IMAGE_FILE_NAME = "share.png";
    /**
     * One fixed file for every image loaded from a URL.
     */
    public static final String SHARE_IMAGE_PATH = externalStorageRoot + File.separator + SHARE_IMAGE_FILE_NAME;

    private ShareProgressDialog progressDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance;
     * shareWithScreenshot posts to it and release clears it.
     */
    private Handler mainHandler = new Handler();
    /**
     * Set afresh by dispatchShare for each share and left null when the app name matches no case.
     */
    private ShareHandler shareHandler;

    private ShareManager(Activity hostActivity) {
        progressDialog = new ShareProgressDialog(hostActivity);
        ShareSDK.initSDK(hostActivity);
    }

    public static ShareManager getInstance(Activity hostActivity) {
        ShareManager.hostActivity = hostActivity;
        if (instance == null) {
            instance = new ShareManager(hostActivity);
        }
        return instance;
    }

    public void setShareContent(ShareContent content) {
        progressDialog.show(content);
    }

    /**
     * The capture runs SHARE_DELAY_MS later on mainHandler, and release cancels it if it is still
     * pending.
     */
    public void shareWithScreenshot(final ShareContent content) {
        progressDialog.showLoading();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureScreenshotAndShare(content);
            }
        }, SHARE_DELAY_MS);
    }

    /**
     * Inner class so it can reach progressDialog; every outcome ends by passing the content to
     * instance.setShareContent, which shows the dialog.
     */
    public class ImageShareListener implements ImageLoadingListener {

        private ShareContent shareContent;

        public ImageShareListener(ShareContent content) {
            shareContent = content;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The indicator is hidden once loading starts, and each later callback hides it again.
            progressDialog.hideLoading();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressDialog.hideLoading();
            // On failure the image URI itself becomes the text to share; the url field is left as
            // it was.
            shareContent.setType(TYPE_TEXT);
            shareContent.setContent(imageUri);
            instance.setShareContent(shareContent);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            progressDialog.hideLoading();
            // The bitmap is written to SHARE_IMAGE_PATH, and only if that file then exists is an
            // image share made; otherwise the URI is shared as text.
            File imgShare = ImageFileUtil.saveBitmap(loadedImage, SHARE_IMAGE_PATH);
            if (imgShare.exists()) {
                shareContent.setType(TYPE_IMAGE);
                shareContent.setImagePath(imgShare.getAbsolutePath());
            } else {
                shareContent.setType(TYPE_TEXT);
                shareContent.setContent(imageUri);
            }
            instance.setShareContent(shareContent);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressDialog.hideLoading();
            shareContent.setType(TYPE_TEXT);
            shareContent.setContent(imageUri);
            instance.setShareContent(shareContent);
        }

    }

    protected void dispatchShare(ShareTarget queryShareTarget, ShareContent shareContent) {
        // Nothing happens for null content or after release has cleared instance.
        if (shareContent == null || instance == null) {
            return;
        }
        // Cleared first so an unmatched app name cannot reuse the handler from the previous share.
        shareHandler = null;
        selectShareHandler(queryShareTarget.getAppName(), shareContent);
        if (null != shareHandler) {
            shareHandler.share();
        }
    }

    protected void launchShareIntent(ShareTarget shareTarget, ShareContent shareContent) {
        // A null intent means the content failed validation; an exception from startActivity, such
        // as no activity for the component, gets the same toast.
        Intent shareIntent = buildShareIntent(shareTarget, shareContent);
        if (shareIntent == null) {
            Toast.makeText(
                    BrowserController.getInstance().getContext(), 
                    R.string.share_info_exception,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                BrowserController.getInstance().getActivity().startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(
                        BrowserController.getInstance().getContext(),
                        R.string.share_info_exception,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ShareContent prepareShareFromUrl(String url) {
        ShareContent shareContent = new ShareContent();
        // Offline, the URL is set as text at once; online, the returned object is still empty and
        // is filled and shown by ImageShareListener once loading ends.
        if (!NetworkManager.getInstance().isNetworkAvailable(hostActivity)) {
            shareContent.setType(TYPE_TEXT);
            shareContent.setContent(url);
            shareContent.setUrl(url);
            progressDialog.hideLoading();
        } else {
            ImageLoader.getInstance(hostActivity).loadImage(url, new ImageShareListener(shareContent));
        }
        return shareContent;
    }

    public ShareContent prepareDefaultShare() {
        ShareContent shareContent = new ShareContent();
        // The home page gets the app's own name, text and website; any other page gets text built
        // from the current tab title.
        if (BrowserController.getInstance().isHomePage()) {
            fillOfficialShareContent(shareContent);
        } else {
            fillAppShareContent(shareContent);
        }
        return shareContent;
    }

    private void fillAppShareContent(ShareContent shareContent) {
        shareContent.setType(TYPE_TEXT);
        shareContent.setTitle(BrowserController.getInstance().getCurrentTab().getTitle());
        // For a tab titled T the text is share_content_start + T + share_content_end.
        shareContent.setContent(hostActivity.getResources().getString(R.string.share_content_start)
                + BrowserController.getInstance().getCurrentTab().getTitle()
                + hostActivity.getResources().getString(R.string.share_content_end));
        // The link is the configured share URL, not the address of the current page.
        shareContent.setUrl(AppConfig.getInstance().getShareInfo().getUrl());
        // This path lies in DeviceInfo's image dir, not SHARE_IMAGE_PATH; the type stays TEXT, so
        // buildShareIntent does not require the file to exist.
        shareContent.setImagePath(getSharedImagePath());
    }

    private void fillOfficialShareContent(ShareContent shareContent) {
        shareContent.setTitle(hostActivity.getString(R.string.app_name));
        shareContent.setContent(hostActivity.getString(R.string.share_nav));
        shareContent.setUrl(hostActivity.getString(R.string.official_website_url));
        shareContent.setContent(hostActivity.getString(R.string.share_nav));
        shareContent.setImagePath(getSharedImagePath());
    }

    private void captureScreenshotAndShare(final ShareContent shareContent) {
        // The view is created only to save a screenshot of the current activity; its callback
        // decides between showing the dialog and an error message.
        ScreenshotView screenshotView = new ScreenshotView(BrowserController.getInstance().getActivity(), null);
        screenshotView.setSaveImageCallBack(new ScreenshotView.SaveImageCallback() {
            @Override
            public void onImageSaved(String imgPath, boolean success) {
                File imgShare = new File(imgPath);
                progressDialog.hideLoading();
                // A reported success alone is not enough: the file at imgPath must also exist.
                if (success && imgShare.exists()) {
                    progressDialog.show(shareContent);
                } else {
                    String message = hostActivity.getString(R.string.screen_shot_save_error);
                    StorageUtil.showMessage(hostActivity, message);
                }
            }
        });
        screenshotView.saveScreenshot();
    }

    private String getSharedImagePath() {
        // For an image dir D the result is D/share.png.
        return new StringBuilder()
                .append(DeviceInfo.getImageDir())
                .append(File.separator)
                .append(SHARE_IMAGE_FILE_NAME)
                .toString();
    }

    private Intent buildShareIntent(ShareTarget shareTarget, ShareContent shareContent) {
        // Rejects null arguments, an image share whose file is missing and a text share without a
        // URL; a type other than TEXT or IMAGE passes and gets an intent with neither a MIME type
        // nor an extra.
        if (shareContent == null
                || shareTarget == null
                || (TYPE_IMAGE == shareContent.getType()
                && !new File(shareContent.getImagePath()).exists())
                || (shareContent.getType() == TYPE_TEXT
                && TextUtils.isEmpty(shareContent.getUrl()))) {
            return null;
        }
        return createSendIntent(shareTarget, shareContent);
    }

    private Intent createSendIntent(ShareTarget shareTarget, ShareContent shareContent) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (shareContent.getType() == TYPE_TEXT) {
            intent.setType(MIME_TEXT);
            // Content is followed directly by the URL with no separator, so content "Read " and
            // URL u give "Read u".
            intent.putExtra(Intent.EXTRA_TEXT,
                    new StringBuilder()
                            .append(shareContent.getContent())
                            .append(shareContent.getUrl())
                            .toString());
        } else if (TYPE_IMAGE == shareContent.getType()) {
            intent.setType(MIME_IMAGE);
            File imageFile = new File(shareContent.getImagePath());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        // Setting both package and component makes the intent explicit, so it goes straight to the
        // chosen app without a chooser.
        String packageName = shareTarget.getPackageName();
        ComponentName componentName = new ComponentName(packageName, shareTarget.getClassName());
        intent.setPackage(packageName);
        intent.setComponent(componentName);
        return intent;
    }

    /**
     * The values selectShareHandler compares against; ShareTarget.getAppName supplies one.
     */
    public enum ShareAppName {
        QZONE,
        QQ,
        Wechat,
        WechatMoments,
        SINA
    }

    private void selectShareHandler(ShareAppName shareAppName, ShareContent shareContent) {
        // Each name maps to one handler built with the content; a null or unlisted name leaves
        // shareHandler null.
        if (shareAppName == ShareAppName.QQ) {
            shareHandler = new QQShareHandler(shareContent);
        } else if (shareAppName == ShareAppName.Wechat) {
            shareHandler = new WechatShareHandler(shareContent);
        } else if (shareAppName == ShareAppName.WechatMoments) {
            shareHandler = new WechatMomentsShareHandler(shareContent);
        } else if (shareAppName == ShareAppName.SINA) {
            shareHandler = new SinaShareHandler(shareContent);
        } else if (shareAppName == ShareAppName.QZONE) {
            shareHandler = new QZoneShareHandler(shareContent);
        }
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    public void release() {
        try {
            // Cancels a pending delayed screenshot before dropping the references; the next
            // getInstance then builds a new instance, dialog and SDK init.
            mainHandler.removeCallbacksAndMessages(null);
            progressDialog = null;
            hostActivity = null;
            instance = null;
        } catch (Exception e) {
        }
    }
}
