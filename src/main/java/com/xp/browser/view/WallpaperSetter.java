/*
 * Reads the picture on a new thread, as a local file or else through Glide, writes it with
 * WallpaperManager and posts one result to the callback through a main-thread Handler. The cancel
 * flag is read only between loading and writing, so a cancel after the write still ends in
 * onSuccess.
 */
package com.xp.browser.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;

/**
 * Sets a picture (a local path, file:// URI or web URL) as the home-screen wallpaper. The
 * picture is read and applied on a worker thread; the callback runs on the main thread.
 */
public class WallpaperSetter {

    private final Context context;
    private final String imageUrl;
    private WallpaperCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private FutureTarget<Bitmap> glideTarget;

    public WallpaperSetter(Context context, String imageUrl) {
        // Only the application context is kept, so the worker thread holds no activity.
        this.context = context.getApplicationContext();
        this.imageUrl = imageUrl;
    }

    public void setCallback(WallpaperCallback callback) {
        this.callback = callback;
    }

    /** Stops before the wallpaper is written, if not yet done; the callback gets onCancel. */
    public void cancel() {
        cancelled = true;
    }

    public void apply() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = loadBitmap();
                    if (bitmap == null) {
                        // A null URL or an undecodable file ends here and reaches the callback as
                        // onError.
                        throw new IllegalStateException("cannot read image " + imageUrl);
                    }
                    if (cancelled) {
                        post(Result.CANCEL, null);
                        return;
                    }
                    WallpaperManager.getInstance(context).setBitmap(bitmap);
                    post(Result.SUCCESS, null);
                } catch (Exception e) {
                    post(Result.ERROR, e);
                } finally {
                    // The Glide request is cleared in every outcome so its bitmap is let go; a
                    // local file never creates one.
                    if (glideTarget != null) {
                        Glide.with(context).clear(glideTarget);
                        glideTarget = null;
                    }
                }
            }
        }, "wallpaper-setter").start();
    }

    private Bitmap loadBitmap() throws Exception {
        String path = imageUrl;
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(imageUrl).submit();
        glideTarget = target;
        // get blocks the worker thread until Glide has the bitmap and throws if the load fails,
        // which apply reports as onError.
        return target.get();
    }

    private enum Result { SUCCESS, ERROR, CANCEL }

    private void post(final Result result, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the result arrives on the main thread, so one set or
                // cleared late still takes effect; with none the result is dropped.
                if (callback == null) {
                    return;
                }
                switch (result) {
                    case SUCCESS:
                        callback.onSuccess();
                        break;
                    case ERROR:
                        callback.onError(error);
                        break;
                    default:
                        callback.onCancel();
                        break;
                }
            }
        });
    }

    public interface WallpaperCallback {
        void onSuccess();

        void onError(Exception e);

        void onCancel();
    }
}
