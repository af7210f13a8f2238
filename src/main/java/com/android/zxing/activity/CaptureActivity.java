/*
 * Lets the user scan a barcode either from the live camera preview or from an image picked in the
 * album, and finishes with RESULT_OK and the decoded text in the "result" extra. On the camera
 * path, onResume checks the camera permission, adds a SurfaceView and calls initCamera2. The
 * camera driver is then opened either at once or from surfaceCreated, and openCameraDriver builds
 * the CaptureActivityHandler and the crop rectangle. On the album path, onActivityResult shows a
 * progress dialog and starts a background thread. That thread resolves the file path, decodes with
 * retries at shrinking sample sizes and posts the outcome to resultHandler. The decode thread
 * writes mRetryTimes and minRetryTimes, while the lifecycle methods coordinate hasSurface, handler
 * and cameraManager.
 */
package com.android.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.android.zxing.camera.CameraManager;
import com.android.zxing.decode.BitmapLuminanceSource;
import com.android.zxing.decode.DecodeFormatManager;
import com.android.zxing.utils.BeepManager;
import com.android.zxing.utils.CaptureActivityHandler;
import com.android.zxing.utils.InactivityTimer;
import com.android.zxing.utils.UriUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.news.sdk.utils.ToastUtil;
import com.xp.browser.R;
import com.xp.browser.activity.LYActivity;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.Statistics2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Scans barcodes from the camera preview or from an image picked from the album.
 */
public final class CaptureActivity extends LYActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CaptureActivity1";

    /**
     * Request code for the album picker; onActivityResult starts decoding only for this code with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;

    /**
     * Message codes sent from the album decode thread to resultHandler; a success message carries
     * the decoded text and a failure message carries a localized error string.
     */
    private static final int MSG_DECODE_SUCCEED = 300;
    private static final int MSG_DECODE_FAILED = 303;

    private static final int SCAN_DELAY_MS = 1000;

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private ImageView scanLine;

    private RelativeLayout captureContainer;
    private RelativeLayout cropView;
    private SurfaceView surfaceView = null;
    private Rect cropRect = null;

    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether initCamera2 can open
     * the camera at once or must wait for the surface callback.
     */
    private boolean hasSurface = false;

    //需要请求相机权限
    private static String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    /**
     * Set once the camera permission has been requested, so that later resumes while the
     * permission is still denied do not ask again.
     */
    boolean permissionRequested;

    /**
     * {@link #decodeImage(String, int)}解析失败时，重试的最大次数
     */
    private static final int DEFAULT_RETRY_TIMES = 5;
    /**
     * Counts down during album decoding: each failed attempt lowers it by one and retries with its
     * square as the sample size. It is reset to DEFAULT_RETRY_TIMES before each new pick.
     */
    private int mRetryTimes = DEFAULT_RETRY_TIMES;
    private static final int MAX_SIZE_RATIO = 6;
    /**
     * Lower bound for mRetryTimes; checkImageSize sets it from the image height on each load, so
     * retries stop once mRetryTimes is no longer above it.
     */
    private int minRetryTimes = 1;

    // 顶部的状态条
    private View statusBarView;
    private View appBar;
    private View backView;
    private View albumView;
    private ImageView flashIcon;

    private Camera camera;

    CropRectUpdater layoutListener;
    private RelativeLayout rootLayout;
    /**
     * Created on the main thread when the activity is constructed, so messages posted from the
     * decode thread are handled on the main thread. It always dismisses the progress dialog first,
     * then either returns the text or shows the failure toast.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();

            switch (msg.what) {
                case MSG_DECODE_SUCCEED:
                    returnResultWithBitmap((String) msg.obj, null);
                    break;
                case MSG_DECODE_FAILED:
                    Toast.makeText(CaptureActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private ProgressDialog progressDialog;

    /**
     * Returns the current CaptureActivityHandler, which is null while paused and before the camera
     * opens.
     */
    public Handler initStatusBarHeight() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public static int surfaceWidth;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        //设置屏幕为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Applies the theme and a layout-fullscreen, stable system UI flag so content draws under
        // the status bar; initViews then pads for it with statusBarView.
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        initViews();
        bindClickListeners();
        startScanLineAnimation();
    }

    private void initViews() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Sizes the placeholder view to the statusBarHeight value, which updateCropRect also
        // subtracts when it locates the crop frame.
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
        appBar = findViewById(R.id.capture_app_bar);
        backView = appBar.findViewById(R.id.app_bar_title_parent);
        albumView = appBar.findViewById(R.id.app_bar_sub_parent);
        flashIcon = (ImageView) appBar.findViewById(R.id.light);
        // The status bar placeholder's parent is the root RelativeLayout, into which
        // addSurfaceView later inserts the preview surface.
        rootLayout = (RelativeLayout) statusBarView.getParent();

        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
    }

    public void addSurfaceView(RelativeLayout rootLayout) {
        surfaceView = new SurfaceView(rootLayout.getContext());
        // Inserted at index 0 so the preview draws behind every existing child, including the app
        // bar and the crop frame.
        rootLayout.addView(surfaceView, 0);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceView.setLayoutParams(layoutParams);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_bar_title_parent:
                    finish();
                    break;
                case R.id.app_bar_sub_parent:
                    //打开相册
                    try {
                        //适配小米拍照－相册
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // On devices where isBlackshark is true and the named picker activity
                        // resolves, the intent is pointed at that explicit component; otherwise
                        // the generic ACTION_PICK chooser is used.
                        if (DeviceInfo2.isBlackshark() && isPickGalleryAvailable(view.getContext())) {
                            final String PICK_GALLERY = "com.miui.gallery.picker.PickGalleryActivity";
                            intent.setClassName("com.miui.gallery", PICK_GALLERY);
                        }
                        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        Statistics2.onEvent(CaptureActivity.this, "scan_open_album");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // If the first launch throws, for example because no activity matches the
                        // explicit component, the plain ACTION_PICK intent is tried again.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        Statistics2.onEvent(CaptureActivity.this, "scan_open_album");
                    }
                    break;
                case R.id.light:
                    //闪光灯开关
                    toggleFlash();
                    Statistics2.onEvent(CaptureActivity.this, "san_open_lights");
                    break;
                default:
                    break;
            }
        }
    };

    private void bindClickListeners() {
        backView.setOnClickListener(clickListener);
        albumView.setOnClickListener(clickListener);
        flashIcon.setOnClickListener(clickListener);
    }

    private void startScanLineAnimation() {
        // Slides the scan line from the top of its parent to 90% of the parent's height in 4.5
        // seconds, restarting from the top forever.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    public static boolean isPickGalleryAvailable(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName("com.miui.gallery", "com.miui.gallery.picker.PickGalleryActivity");
        // Returns true when at least one activity resolves the explicit picker component; a null
        // context yields false.
        List<ResolveInfo> availables = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return (availables.size() > 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The runtime permission check runs only above LOLLIPOP; older versions add the surface
        // and initialize directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int REQUEST_CODE = PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ? 1 : 0;
            if (!permissionRequested && REQUEST_CODE == 0) {
                permissionRequested = true;
                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, CAMERA_PERMISSION_REQUEST_CODE);
                // Here surfaceView is still null, so initCamera2 registers no surface callback and
                // the camera stays closed. The camera opens on the resume that follows the
                // permission dialog, through the granted branch. If the permission stays denied,
                // later resumes match neither branch and do nothing.
                initCamera2();
            } else if (REQUEST_CODE != 0) {
                if (surfaceView == null)
                    addSurfaceView(rootLayout);
                initCamera2();
            }
        } else {
            if (surfaceView == null)
                addSurfaceView(rootLayout);
            initCamera2();
        }
    }

    private void initCamera2() {
        if (cameraManager == null) {
            cameraManager = new CameraManager(getApplication());
        }

        // Cleared so that openCameraDriver creates a fresh CaptureActivityHandler for this resume.
        handler = null;

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            openCameraDriver(surfaceView.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            if (surfaceView != null)
                surfaceView.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // Order matters: the decode handler is quit before the driver is closed.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        if (cameraManager != null)
            cameraManager.closeDriver();

        resetFlashIcon();
        // The callback is removed only when no surface exists; if the surface is still alive, the
        // callback stays registered and the next initCamera2 opens the camera directly because
        // hasSurface is true.
        if (!hasSurface) {
            if (surfaceView != null)
                surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // The layout listener is detached first and then its activity reference is cleared, so no
        // late layout pass can call updateCropRect on a destroyed activity.
        if (captureContainer != null && layoutListener != null) {
            captureContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (layoutListener != null) {
            layoutListener.releaseActivity();
        }
        super.onDestroy();
    }

    /**
     * @see SurfaceHolder.Callback#surfaceCreated(SurfaceHolder)
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            LogUtils.error(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The hasSurface guard makes repeated surfaceCreated calls open the driver only once.
        if (!hasSurface) {
            hasSurface = true;
            openCameraDriver(holder);
        }
    }

    /**
     * @see SurfaceHolder.Callback#surfaceDestroyed(SurfaceHolder)
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * @see SurfaceHolder.Callback#surfaceChanged(SurfaceHolder, int, int, int)
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = height;
    }

    /**
     * 闪光灯开关
     */
    private void toggleFlash() {
        camera = cameraManager.getCamera();
        if (camera == null)
            return;
        // Preview is restarted before the parameters are read. Only FLASH_MODE_OFF and
        // FLASH_MODE_TORCH are toggled; any other mode, or a null mode, leaves the flash and icon
        // unchanged.
        camera.startPreview();
        Camera.Parameters parameters = camera.getParameters();
        if (Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
            //开灯
            turnFlashOn(parameters);
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            //关灯
            turnFlashOff(parameters);
        }
    }

    private void turnFlashOn(Camera.Parameters parameters) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        // The icon shows light_off while the torch is lit and light_on while it is off.
        flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.light_off));
    }

    private void turnFlashOff(Camera.Parameters parameters) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.light_on));
    }

    private void resetFlashIcon() {
        // Called from onPause after the driver is closed, so the icon goes back to the torch-off
        // image.
        flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.light_on));
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    The extras
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Entry point for a decoded camera frame: it records activity, beeps and vibrates, and
        // finishes with the text. Null or empty text is replaced by the scan_failed string, so
        // returnResult always receives non-empty text and finishes.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();

        String resultString = rawResult.getText();
        if (resultString == null || "".equals(resultString)) {
            resultString = getResources().getString(R.string.scan_failed);
        }


        returnResult(resultString);
    }

    private void returnResult(String resultString) {
        // Empty text returns early without setting a result or finishing.
        if (TextUtils.isEmpty(resultString)) return;
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", resultString);
        resultIntent.putExtras(bundle);
        this.setResult(RESULT_OK, resultIntent);
        finish();
        Statistics2.onEvent(this, "scan_succeed");
    }

    private void returnResultWithBitmap(String resultString, Bitmap bitmap) {
        if (TextUtils.isEmpty(resultString)) return;
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", resultString);
        resultIntent.putExtras(bundle);
        this.setResult(RESULT_OK, resultIntent);
        finish();
        Statistics2.onEvent(this, "scan_succeed");
    }

    /**
     * Initialize the camera.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames into.
     */
    private void openCameraDriver(SurfaceHolder surfaceHolder) {
        // A null holder throws IllegalStateException. Because surfaceCreated only logs a null
        // holder and still calls here, that case reaches this throw.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Already open means a late surface callback; returning avoids a second openDriver.
        if (cameraManager.isOpen()) {
            LogUtils.warn(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                // The handler is created only after the driver is open. It receives the activity
                // and cameraManager, so it depends on the open camera.
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            // cropRect is computed once here and then recomputed on every global layout of
            // captureContainer through the single CropRectUpdater registered below.
            updateCropRect();
            if (layoutListener == null) {
                layoutListener = new CropRectUpdater(this);
                captureContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        } catch (IOException ioe) {
            LogUtils.verbose(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            showCameraErrorDialog();
        }
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(com.hp.news.R.string.app_name));
        builder.setMessage(R.string.camera_error);
        builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            // Posts R.id.restart_preview to the decode handler after delayMS; nothing happens
            // while the handler is null, such as during a pause.
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * 更新扫描的裁切框区域
     */
    private void updateCropRect() {
        // Camera resolution x and y are swapped because the activity is locked to portrait, so the
        // preview's width corresponds to the camera's y.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        cropView.getLocationInWindow(location);

        int cropLeft;
        int cropTop;
        cropLeft = location[0];

        // The frame's top in window coordinates is shifted up by the system status bar height and
        // by the status bar placeholder plus top_view_height, to make it relative to the preview
        // container.
        cropTop = location[1] - getStatusBarHeight() - (statusBarHeight + (int)getResources().getDimension(R.dimen.top_view_height));

        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = captureContainer.getWidth();
        int containerHeight = captureContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        cropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * 获取statusBar高度
     */
    private int getStatusBarHeight() {
        try {
            // Reads the platform's internal status_bar_height dimension through reflection; any
            // failure is caught and the method returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 开始解析相册
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    // The retry budget is reset before the thread starts, because decodeImage
                    // consumes mRetryTimes across recursive calls.
                    mRetryTimes = DEFAULT_RETRY_TIMES;
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.scanning));
                    // Not cancelable: the dialog closes only when resultHandler receives a success
                    // or failure message.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new Thread(new ImageDecodeTask(intent)).start();
                    break;
            }
        }
    }

    //解析图片
    private void decodeAlbumImage(String imagePath, int size) {
        // Called on the decode thread. size is squared into the sample size, so the first attempt
        // with mRetryTimes 5 decodes at sample size 25.
        Result result = decodeImage(imagePath, (int)Math.pow(size, 2));
        if (result != null) {
            Message m = resultHandler.obtainMessage();
            m.what = MSG_DECODE_SUCCEED;
            m.obj = result.getText();
            resultHandler.sendMessage(m);
            Statistics2.onEvent(this, "scan_album_succeed");
        } else {
            Message m = resultHandler.obtainMessage();
            m.what = MSG_DECODE_FAILED;
            m.obj = getResources().getString(R.string.scan_failed);
            resultHandler.sendMessage(m);
        }
    }

    /**
     * 扫描二维码图片的方法
     */
    public Result decodeImage(String path, int sampleSize) {
        Result result = null;
        LogUtils.error("scanningImage", "path" + path);
        // A missing file or empty path returns null at once, with no retries, so the caller shows
        // the failure toast.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Bitmap scanBitmap = loadSampledBitmap(path, sampleSize);
            MultiFormatReader multiFormatReader = new MultiFormatReader();
            // 解码的参数
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
            // 可以解析的编码类型
            Vector decodeFormats = new Vector();
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                decodeFormats = new Vector();

                // 这里设置可扫描的类型
                decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
                decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
                decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            multiFormatReader.setHints(hints);
            // 开始对图像资源解码
            try {
                // Any decode exception, including one from a null bitmap, is caught and leaves
                // result null, which drives the retry below.
                result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(scanBitmap))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 解析失败时缩小采样倍数后重试

            if (result == null && mRetryTimes > minRetryTimes) {
                LogUtils.error("scanningImage", "mRetryTimes" + mRetryTimes);
                mRetryTimes--;

                result = decodeImage(path, (int)Math.pow(mRetryTimes, 2));
            }
        }
        return result;
    }

    private Bitmap loadSampledBitmap(String imagePath, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds to get outHeight; the pixels are decoded only if
        // checkImageSize accepts the height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Height is passed in thousands of pixels with truncation, so 4000px becomes 4 and 800px
        // becomes 0.
        if (checkImageSize(options.outHeight / 1000)) {
            options.inSampleSize = sampleSize;
            LogUtils.error(TAG, "size=%%%%%%%%%%%" + sampleSize);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(imagePath, options);
            } catch (OutOfMemoryError error) {
            }
            return bitmap;
        } else {
            return null;
        }
    }

    // 根据图片高度设置最少重试次数，过大的图片不解析
    private boolean checkImageSize(int size) {
        // Besides the yes/no answer, this sets minRetryTimes: below 1000px it allows retries down
        // to mRetryTimes 1; from 1000 to 6999px it stops at 3. At 7000px or taller the image is
        // refused and loadSampledBitmap returns null.
        if (size <= 0) {
            minRetryTimes = 1;
        } else if (size <= 5) {
            minRetryTimes = 3;
        } else if (size <= MAX_SIZE_RATIO) {
            minRetryTimes = 3;
        } else {
            LogUtils.error(TAG, "getBitmap@@@@@=" + size);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int REQUEST_CODE, @NonNull String[] strings, @NonNull int[] ints) {
        super.onRequestPermissionsResult(REQUEST_CODE, strings, ints);
        if (REQUEST_CODE == CAMERA_PERMISSION_REQUEST_CODE) {
            // Returns as soon as one permission is granted. For each denial it shows a short toast
            // asking the user to enable the camera.
            for (int i = 0; i < strings.length; i++) {
                LogUtils.info(TAG, "申请的权限为：" + strings[i] + ",申请结果：" + ints[i]);
                if (ints[i] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else if (ints[i] == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, strings[i]);
                    ToastUtil.makeTextShort("请开启相机权限");
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.capture;
    }

    /**
     * Runs off the main thread. A failure to resolve the Uri leaves path null, which decodeImage
     * treats as not found.
     */
    private class ImageDecodeTask implements Runnable {
        Intent intent;
        public ImageDecodeTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            String path = null;
            try {
                path = UriUtils.getPathFromUri(CaptureActivity.this, intent.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            decodeAlbumImage(path, mRetryTimes);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; the explicit reference is cleared
     * through releaseActivity in onDestroy.
     */
    private static class CropRectUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        CaptureActivity activity;

        CropRectUpdater(CaptureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
            // Layout passes after release reach a null activity and do nothing.
            if (activity != null)
                activity.updateCropRect();
        }

        public void releaseActivity() {
            this.activity = null;
        }
    }

}
