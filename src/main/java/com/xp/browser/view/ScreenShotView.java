/*
 * A screenshot preview panel, shown inside a dialog, with share, save and cancel buttons. Building
 * the view captures the screen into the screenshot bitmap, shows it in the preview and prepares a
 * progress dialog. Share, save and the public saveForCallback each check external storage and then
 * start a worker thread running SaveTask. SaveTask writes the bitmap as a PNG and posts the path
 * and the result to messageHandler, on the thread that built the view. The handler routes each
 * message by its code to the share, save or callback result, then recycles the bitmap.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.browser.downloadtrace.Util;
import com.xp.browser.BrowserActivity;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeListener;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.extended.dialog.ProgressDialog2;
import com.xp.browser.extended.share.ShareContent;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.BitmapLoader;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.ToastUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 浏览器截屏分享
 */
public class ScreenShotView extends LinearLayout implements ThemeListener {

    /**
     * 截屏预览图
     */
    private ImageView previewImage;

    /**
     * 底部Bar
     */
    private LinearLayout toolbar;

    /**
     * 截屏保存路径
     */
    private String saveDirectory;

    private Context context;

    /**
     * 操作进度对话框
     */
    private ProgressDialog2 progressDialog = null;

    /**
     * The host dialog, closed by dismissDialog, which also clears this field.
     */
    private Dialog dialog; //对话框

    /**
     * 截获的原始位图
     */
    private Bitmap screenshot = null;

    /**
     * 分享
     */
    private TextView shareButton;

    /**
     * 保存
     */
    private TextView saveButton;

    /**
     * 取消
     */
    private TextView cancelButton;

    private static final int DEFAULT_FLAG = 1;
    private static final String TAG = "ScreenShotView";
    private static final String PNG_EXTENSION = ".png";
    private static final String SHARE_FILE_NAME = "share.png";
    private static final String SAVE_IMAGE_PATH_KEY = "save_image_path";
    private static final String SAVE_SUCCESS_KEY = "save_success";


    /**
     * Codes for messageHandler, derived from DEFAULT_FLAG so they stay distinct: share is 1, save
     * is 2 and callback is 3.
     */
    private static final int MSG_SHARE = DEFAULT_FLAG;
    private static final int MSG_SAVE = DEFAULT_FLAG + 1;
    private static final int MSG_CALLBACK = DEFAULT_FLAG + 2;

    /**
     * Quality passed to Bitmap.compress: share and callback writes use 50, gallery saves use 100.
     */
    private static final int SHARE_QUALITY = 50;
    private static final int SAVE_QUALITY = 100;


    /**
     * 截图完成回调接口
     */
    public interface SaveCallback {
        /**
         * Receives the path that was written and whether the write succeeded; it runs on the
         * handler's thread after saveForCallback.
         */
        void onImageSaved(String imagePath, boolean isSuccess);
    }

    /**
     * 图片完成回调接口
     */
    private SaveCallback saveCallback;
    /**
     * 点击事件监听器
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Share and save only start a worker thread that reads screenshot; cancel, or any
            // other view, recycles the bitmap at once. In every case the host dialog is closed
            // afterwards.
            switch (v.getId()) {
                case R.id.screen_shot_share:
                    shareScreenShot();
                    break;
                case R.id.screen_shot_save:
                    saveScreenShot();
                    break;
                case R.id.screen_shot_cancle:
                    recycleScreenshot();
                    break;
                default:
                    recycleScreenshot();
                    break;

            }
            dismissDialog();
        }
    };


    /**
     * 操作完成后的消息执行器
     */
    private Handler messageHandler = new Handler() {
        // Runs on the thread that created the view, after SaveTask has finished. Whatever the
        // outcome, the bitmap is recycled at the end, so each view writes its screenshot only
        // once; a second share or save finds screenshot null, and writeBitmap reports failure.
        @Override
        public void handleMessage(Message msg) {

            //获取消息中的值
            Bundle data = msg.getData();
            //操作结果是否成功
            boolean success = data.getBoolean(SAVE_SUCCESS_KEY);
            //操作完成的图片路径
            String imagePath = data.getString(SAVE_IMAGE_PATH_KEY);

            //根据消息操作实际处理流程
            switch (msg.what) {
                case MSG_SHARE:
                    //判断截屏操作完成是可分享
                    onShareResult(imagePath, success);
                    break;
                case MSG_SAVE:
                    showSaveResult(imagePath, success);
                    break;
                case MSG_CALLBACK:
                    notifyCallback(imagePath, success);
                    break;
            }

            //释放位图
            recycleScreenshot();
        }
    };


    //*********************************************构造器方法*******************************************************

    public ScreenShotView(Context context, Dialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;

        // Order matters: the directory name must be read before any save path is built, the views
        // must be inflated before captureScreen fills the preview, and onThemeChanged needs the
        // toolbar and buttons that initViews found.
        initSavePath();
        initViews();
        captureScreen();
        initOperator();

        onThemeChanged();
    }

    private void initSavePath(){
        // saveDirectory is a resource string used both as a folder name and as the file-name
        // prefix in buildSavePath.
        saveDirectory = ToastUtils2.getString(R.string.screen_shot_path);
    }


    //*********************************************主类方法*******************************************************

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.screen_shot, this);
        previewImage = findViewById(R.id.screen_shot_image);
        toolbar = findViewById(R.id.screen_shot_toolbar);

        shareButton = findViewById(R.id.screen_shot_share);
        saveButton = findViewById(R.id.screen_shot_save);
        cancelButton = findViewById(R.id.screen_shot_cancle);

        shareButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }


    /**
     * 分享截屏图片
     */
    private void shareScreenShot() {
        //SD卡未挂载时
        if (!DeviceInfo2.isExternalStorageMounted()) {
            String hint = context.getString(R.string.no_sdcard);
            ToastUtils2.showToast(context, hint);
        } else {
            // Sharing writes to a fixed share.png at the storage root, so each share overwrites
            // the previous image.
            writeImageAsync(DeviceInfo2.getExternalStoragePath(), MSG_SHARE);
        }
    }


    /**
     * 保存截屏图片
     */
    private void saveScreenShot() {
        if (!DeviceInfo2.isExternalStorageMounted()) {
            String hint = context.getString(R.string.no_sdcard);
            ToastUtils2.showToast(context, hint);
        } else {
            // Saving writes a file with a timestamped name under the app folder and does not show
            // the progress dialog.
            saveImageAsync(DeviceInfo2.getExternalStoragePath());
        }
    }


    /**
     * 保存截屏图片用于调用
     */
    public void saveForCallback() {
        if (!DeviceInfo2.isExternalStorageMounted()) {
            String hint = context.getString(R.string.no_sdcard);
            ToastUtils2.showToast(context, hint);
        } else {
            // Writes the same share.png as sharing does, without the progress dialog, and reports
            // through the SaveCallback. The callback must be set before the write finishes, or the
            // result is dropped.
            writeImageAsync(DeviceInfo2.getExternalStoragePath(), MSG_CALLBACK);
        }

    }


    /**
     * 截屏
     */
    private void captureScreen() {

        // A BrowserActivity host takes the screenshot from MainController; if that throws, it
        // falls back to drawing the whole window's root view. Any other Activity captures the
        // web_layout view if it exists, else the window content. A null context, or one that is
        // not an Activity, leaves screenshot null and sets no preview.
        if (context != null && context instanceof BrowserActivity) {
            try {
                screenshot = MainController.getInstance().getScreenshot();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    View hostView = ((Activity) context).getWindow().getDecorView().getRootView();
                    if (hostView != null) {
                        screenshot = captureView(hostView);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } else if (context == null || !(context instanceof Activity)) {
            return;
        } else {

            View view = ((Activity) context).getWindow().getDecorView().getRootView().findViewById(R.id.web_layout);

            if (view != null) {
                screenshot = captureView(view);
            } else {
                try {
                    view = ((Activity) context).getWindow().getDecorView().getRootView();

                    // When the root is the platform DecorView class, capture narrows to its
                    // content frame.
                    if (view.getClass().getName().equals("com.android.internal.policy.DecorView")) {
                        view = view.findViewById(android.R.id.content);
                    }

                    if (view != null) {
                        screenshot = captureView(view);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

        }

        // screenshot may still be null here, which simply leaves the preview empty.
        previewImage.setImageBitmap(screenshot);

    }

    /**
     * 获取当前屏幕位图
     */
    public Bitmap captureView(View view) {
        // Draws the view into an RGB_565 bitmap of the view's current size, which drops alpha and
        // uses 2 bytes per pixel, so 1080x1920 takes about 4 MB. If the view has not been laid
        // out, a width or height of 0 makes createBitmap throw. view.getContext() must be an
        // Activity, because of the cast below.
        view.invalidate();

        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap mScreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(mScreenBitmap);
        view.draw(canvas);

        Rect r = new Rect();

        // 测量屏幕宽和高
        ((Activity) view.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int viewHeight = r.top; //得到标题栏和状态栏的高度

        // Copies the full drawn area, 0,0 to width,height, into the bitmap that is returned.
        Bitmap mFinalBitmap = Bitmap.createBitmap(mScreenBitmap, 0, 0, width, height);
        // Detaches the canvas from the drawn bitmap before returning.
        canvas.setBitmap(null);
        return mFinalBitmap;
    }


    /**
     * 初始化操作对话框
     */
    private void initOperator() {
        String message = context.getString(R.string.screen_shot_operator);
        // The progress dialog is created once here; dismissProgress discards it.
        progressDialog = DialogUtil2.createMessageDialog(context, message);
    }


    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the host dialog and frees the bitmap, then still passes the key to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            recycleScreenshot();
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * 异步保存或者分享图片
     */
    private void writeImageAsync(String currentPath, int flag) {
        // For a storage root R this gives R/share.png.
        String path = getSharePath(currentPath);

        // Only sharing shows progress; onShareResult dismisses it when the result arrives.
        if (flag != MSG_CALLBACK) {
            showProgress();
        }
        // The lock covers only creating and starting the thread; the write itself runs outside it
        // and reads screenshot on the worker thread.
        synchronized (this) {
            Thread thread = new Thread(new SaveTask(path, SHARE_QUALITY, flag));
            thread.start();
        }

    }

    /**
     * 显示操作进度对话框
     */
    private void showProgress() {
        // Shows only while the dialog still exists. dismissProgress nulls it, so after the first
        // share or callback result, no later operation on this view shows progress.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭操作图片对话框
     */
    private void dismissProgress() {
        DialogUtil2.dismissSafely(progressDialog);
        progressDialog = null;
    }


    /**
     * 异步保存图片
     */
    private void saveImageAsync(String path) {
        String fullPath = buildSavePath(path);
        synchronized (this) {
            Thread thread = new Thread(new SaveTask(fullPath, SAVE_QUALITY, MSG_SAVE));
            thread.start();
        }
    }

    /**
     * 获取分享路径
     */
    private String getSharePath(String path) {
        return path + File.separator + SHARE_FILE_NAME;
    }

    /**
     * 获取完整的保存路径
     */
    private String buildSavePath(String path) {

        // Produces base/saveDirectory plus the time digits plus .png, creating the base folder
        // first. Time.month is zero-based, so month index 2 appends "3". The fields are not
        // zero-padded: hour 9, minute 7 and second 3 append "973", so different times can give the
        // same name.
        StringBuilder builder = buildBasePath(path);

        ensureDirectory(builder);

        //获取当前系统时间
        Time time = new Time();
        time.setToNow();

        builder.append(File.separator)
                .append(saveDirectory)
                .append(time.year)
                .append(time.month + 1)
                .append(time.monthDay)
                .append(time.hour)
                .append(time.minute)
                .append(time.second)
                .append(PNG_EXTENSION);

        return builder.toString();

    }

    /**
     * 拼接基础地址
     */
    private StringBuilder buildBasePath(String path) {
        // Gives storage/root_path/saveDirectory; saveDirectory appears again as the prefix of the
        // file name.
        return new StringBuilder()
                .append(path)
                .append(File.separator)
                .append(ToastUtils2.getString(R.string.root_path))
                .append(File.separator)
                .append(saveDirectory);
    }

    /**
     * 确保目录存在
     */
    private void ensureDirectory(StringBuilder builder) {
        // Creates any missing folders. If mkdirs fails, nothing is thrown; the later file write
        // fails instead and reports false.
        try {
            File dir = new File(builder.toString());
            if (!dir.exists()) {
                if (dir.mkdirs()) LogUtils.debug(TAG, "mkdir dir.mkdirs()");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理图片保存或分享
     */
    private boolean writeBitmap(String fullPath, int quality) {
        // Returns false when the bitmap was never captured or has already been recycled.
        if (screenshot == null) {
            return false;
        }
        FileOutputStream out = null;

        try {
            File file = new File(fullPath);
            // createNewFile returns false for an existing file without failing; the stream then
            // truncates that file, so share.png is rewritten each time.
            file.createNewFile();
            out = new FileOutputStream(file);
            screenshot.compress(Bitmap.CompressFormat.PNG, quality, out);
            out.flush();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed in finally, on both the success path and the exception path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 显示图片保存结果
     */
    private void showSaveResult(String fullPath, boolean success) {
        String message;
        // On success, the file is passed to the media scanner so other apps can find it, and a
        // display form of the path is shown in the toast.
        if (success) {
            //处理多媒体文件
            DeviceInfo2.scanMediaFile(fullPath);
            String path = Util.getDisplayPath(BrowserApplication.getInstance(), fullPath);
            message = context.getString(R.string.screen_shot_save_success, path);
        } else {
            message = context.getString(R.string.screen_shot_save_error);
        }
        ToastUtils2.showToast(context, message);
    }


    /**
     * 回调处理
     */
    private void notifyCallback(String imagePath, boolean success) {
        // Dismisses any progress dialog, then forwards the result; if no callback was set, nothing
        // further happens.
        dismissProgress();
        if (saveCallback != null) {
            saveCallback.onImageSaved(imagePath, success);
        }
    }

    /**
     * 处理图片保存之后的回调
     */
    private void onShareResult(String fullPath, boolean success) {
        dismissProgress();

        // Existence is checked as well, so a success flag with no file on disk still shows the
        // error toast.
        File image = new File(fullPath);
        //如果保存图片成功且存在，则分享图片
        if (success && image.exists()) {
            shareImageFile(image);
        } else {
            String hint = context.getString(R.string.screen_shot_save_error);
            ToastUtils2.showToast(context, hint);
        }
    }


    /**
     * 分享图片文件
     */
    private void shareImageFile(File image) {

        String title = context.getString(R.string.share_shot_image_title);
        ShareContent shareContent = new ShareContent();
    }

    /**
     * 释放位图
     */
    private void recycleScreenshot() {
        // Clears the preview first so the ImageView no longer draws a bitmap that is being
        // recycled; nulling the field makes later writes return false.
        previewImage.setImageBitmap(null);
        BitmapLoader.recycle(screenshot);
        screenshot = null;
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog() {
        DialogUtil2.dismissSafely(dialog);
        dialog = null;
    }

    /**
     * Reloads the three button labels from string resources; each is skipped if it is null.
     */
    public void updateButtonLabels() {
        if (shareButton != null) shareButton.setText(R.string.screen_shot_share);
        if (cancelButton != null) cancelButton.setText(R.string.screen_shot_cancel);
        if (saveButton != null) saveButton.setText(R.string.screen_shot_save);

    }

    @Override
    public void onThemeChanged() {
        // Only night mode applies styling here; otherwise the look comes from the layout.
        if (isNightMode()) {
            applyDarkToolbar();
            applyDarkTextColor();
        }
    }

    /**
     * 应用夜间模式的工具栏背景
     */
    private void applyDarkToolbar() {
        toolbar.setBackgroundResource(R.drawable.screen_shot_toolbar_bg_dark);
    }

    /**
     * 应用夜间模式的文字颜色
     */
    private void applyDarkTextColor() {
        int color = context.getResources().getColor(R.color.primary_text_color_dark);
        shareButton.setTextColor(color);
        saveButton.setTextColor(color);
        cancelButton.setTextColor(color);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    /**
     * 设置截屏操作回调函数
     */
    public void setSaveImageCallBack(SaveCallback callBack) {
        saveCallback = callBack;
    }


    /**
     * 图片保存任务
     */
    private class SaveTask implements Runnable {

        String path; //图片的地址
        int quality;//图片的质量
        int messageWhat;//消息what值

        public SaveTask(String path, int quality, int messageWhat) {
            this.path = path;
            this.quality = quality;
            this.messageWhat = messageWhat;
        }

        /**
         * Runs on the worker thread: writes the bitmap, then packs the path and the result under
         * the keys handleMessage reads. messageWhat selects which result handler runs.
         */
        @Override
        public void run() {
            //获取图片处理结果
            boolean success = writeBitmap(path, quality);
            //获取消息
            Message message = Message.obtain();

            Bundle bundle = new Bundle();
            bundle.putString(SAVE_IMAGE_PATH_KEY, path);
            bundle.putBoolean(SAVE_SUCCESS_KEY, success);

            message.setData(bundle);
            message.what = messageWhat;
            messageHandler.sendMessage(message);
        }
    }


}
