/*
 * This main-looper handler and DecodeThread pass messages back and forth. A frame request hands
 * the camera manager the decode thread's handler and the decode id; decode() reads the frame on
 * that thread and posts decode_succeeded or decode_failed back here. The state field guards the
 * loop: a success stops frame requests until restart_preview arrives, and quitSynchronously sets
 * DONE. The decode thread's handler exists only after its looper starts, so every access goes
 * through getHandler, which waits for it.
 */
package com.android.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.zxing.activity.CaptureActivity;
import com.android.zxing.camera.CameraManager;
import com.android.zxing.decode.DecodeFormatManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xp.browser.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the camera scan on the main thread's side: starts the preview, hands preview frames to a
 * decoding thread one at a time, passes a read code to the activity, and asks for the next frame
 * when a frame held none. The decode mode picks the formats: BARCODE_MODE (one-dimensional and
 * product codes), QRCODE_MODE, or both (ALL_MODE, 768).
 */
public class CaptureActivityHandler extends Handler {
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(this, activity, formatsFor(decodeMode));
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard and issue
        // the first frame request, which moves the state to PREVIEW.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    /**
     * Each mode bit is tested on its own, so ALL_MODE gives the one-dimensional group followed by
     * QR. A mode with neither bit, such as 0, gives an empty list, and that empty list still
     * becomes the reader's POSSIBLE_FORMATS hint.
     */
    static List<BarcodeFormat> formatsFor(int decodeMode) {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        }
        return formats;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // No frame is requested after a success. Scanning resumes only when a restart_preview
            // message finds the state still SUCCESS.
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            // A frame without a code asks at once for the next one, so scanning goes on without a
            // restart.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /**
     * Stops the preview and the decoding thread; no message reaches the activity afterwards.
     */
    public void quitSynchronously() {
        // Any later restart_preview is ignored, because restartPreviewAndDecode acts only in
        // SUCCESS.
        state = State.DONE;
        cameraManager.stopPreview();
        Handler decodeHandler = decodeThread.getHandler();
        if (decodeHandler != null) {
            Message.obtain(decodeHandler, R.id.quit).sendToTarget();
        }
        try {
            // Waits at most 500 ms for the decode looper to end. An interrupt during the wait is
            // restored on this thread.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results the decode thread queued before quitting are discarded, so none reaches the
        // activity or asks for another frame.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /**
     * Decodes preview frames on its own looper; the result goes back to the owner handler.
     */
    static final class DecodeThread extends Thread {
        private final CaptureActivityHandler owner;
        private final CaptureActivity activity;
        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * Counted down in run() once handler exists. getHandler waits on it, and the latch also
         * makes that handler visible to the waiting thread.
         */
        private final java.util.concurrent.CountDownLatch ready = new java.util.concurrent.CountDownLatch(1);
        private Handler handler;

        DecodeThread(CaptureActivityHandler owner, CaptureActivity activity, List<BarcodeFormat> formats) {
            super("scan-decode");
            this.owner = owner;
            this.activity = activity;
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            reader.setHints(hints);
        }

        Handler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == R.id.decode) {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == R.id.quit) {
                        // Ends Looper.loop() in run, which lets the thread finish so the owner's
                        // join can return.
                        Looper.myLooper().quit();
                    }
                }
            };
            ready.countDown();
            Looper.loop();
        }

        /**
         * The frame is turned upright (the screen is portrait, the camera landscape) and read
         * inside the activity's crop frame, or whole when there is none.
         */
        private void decode(byte[] data, int width, int height) {
            // Too few bytes for a width*height luminance plane count as a failed frame, so the
            // owner still asks for the next one.
            if (data == null || data.length < width * height) {
                Message.obtain(owner, R.id.decode_failed).sendToTarget();
                return;
            }
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rotates 90 degrees clockwise: source pixel (x, y) lands in upright row x at
                    // column height-1-y. With width 4 and height 2, pixel (0, 0) goes to index 0*2
                    // + 2 - 0 - 1 = 1, the right end of the first upright row, which is 2 pixels
                    // wide.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            int uprightWidth = height;
            int uprightHeight = width;
            Rect rect = activity.getCropRect();
            // A crop that is missing, empty or outside the upright frame is replaced by the whole
            // frame, since the luminance source rejects a crop that does not fit.
            if (rect == null || rect.isEmpty() || rect.left < 0 || rect.top < 0
                    || rect.right > uprightWidth || rect.bottom > uprightHeight) {
                rect = new Rect(0, 0, uprightWidth, uprightHeight);
            }
            Result result = null;
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, uprightWidth, uprightHeight,
                        rect.left, rect.top, rect.width(), rect.height(), false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException e) {
                // nothing readable in this frame
            } finally {
                // Runs after every attempt, found or not, so no decoding state carries into the
                // next frame; the hints set in the constructor stay.
                reader.reset();
            }
            if (result != null) {
                Message message = Message.obtain(owner, R.id.decode_succeeded, result);
                // Attaching an empty bundle means handleDecode always receives a non-null Bundle.
                message.setData(new Bundle());
                message.sendToTarget();
            } else {
                Message.obtain(owner, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
