package com.android.zxing.camera;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for scanning: opens it onto the preview surface with the preview size closest to
 * the screen, and hands single preview frames to the decoder. The preview is shown in portrait.
 */
public class CameraManager {
    private static final String TAG = "CameraManager";

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Application application) {
        this.context = application;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /** The preview size in the camera's own (landscape) orientation. */
    public synchronized Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * Opens the camera and shows its preview on the surface.
     *
     * @throws IOException when there is no camera or it cannot draw on the surface
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("no camera");
        }
        try {
            opened.setPreviewDisplay(holder);
            opened.setDisplayOrientation(90);
            Camera.Parameters parameters = opened.getParameters();
            Camera.Size size = pickPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            opened.setParameters(parameters);
            Camera.Size preview = opened.getParameters().getPreviewSize();
            cameraResolution = preview != null ? new Point(preview.width, preview.height) : screenSizeLandscape();
        } catch (IOException | RuntimeException e) {
            opened.release();
            throw e;
        }
        camera = opened;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message what, obj = the NV21 bytes,
     * arg1/arg2 = the frame's width and height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Point resolution = cameraResolution;
                if (handler != null && resolution != null) {
                    Message message = handler.obtainMessage(what, resolution.x, resolution.y, data);
                    message.sendToTarget();
                }
            }
        });
    }

    private Point screenSizeLandscape() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /** The supported size whose aspect and area come closest to the (landscape) screen. */
    private Camera.Size pickPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point screen = screenSizeLandscape();
        Camera.Size best = null;
        long bestScore = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long score = Math.abs((long) size.width * screen.y - (long) size.height * screen.x)
                    + Math.abs((long) size.width * size.height - (long) screen.x * screen.y) / 1000;
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }
}
