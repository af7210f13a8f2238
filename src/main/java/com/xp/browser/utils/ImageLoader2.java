package com.xp.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xp.browser.BrowserApplication;

/**
 * Loads pictures by URL with Glide: into an image view, or as a bitmap for a callback. A
 * "drawable://<id>" URL names one of the app's own drawables.
 */
public class ImageLoader2 {
    private static final String DRAWABLE_SCHEME = "drawable://";

    /**
     * Told how a load goes. Each step has more than one name, as different screens call it; the
     * first name of each step calls the next one, so a screen overrides whichever name it uses.
     */
    public interface ImageLoadCallback {
        default void onLoadStarted(Drawable placeholder) {
            onLoading(placeholder);
        }

        default void onLoading(Drawable placeholder) {
            onPlaceholder(placeholder);
        }

        default void onPlaceholder(Drawable placeholder) {
        }

        default void onBitmapLoaded(Bitmap bitmap) {
            onLoadComplete(bitmap);
        }

        default void onLoadComplete(Bitmap bitmap) {
            onLoaded(bitmap);
        }

        default void onLoaded(Bitmap bitmap) {
        }

        default void onLoadFailed(Drawable errorDrawable) {
            onError(errorDrawable);
        }

        default void onError(Drawable errorDrawable) {
        }
    }

    /** Stands for a missing callback: listens to nothing. */
    private static final ImageLoadCallback NO_CALLBACK = new ImageLoadCallback() {
    };

    private static ImageLoader2 instance;

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    private static RequestManager glide(Context context) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            context = context.getApplicationContext();
        }
        return Glide.with(context);
    }

    /** The id of a "drawable://<id>" URL, or 0. */
    static int drawableId(String url) {
        if (url == null || !url.startsWith(DRAWABLE_SCHEME)) {
            return 0;
        }
        try {
            return Integer.parseInt(url.substring(DRAWABLE_SCHEME.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows the picture in the view; an empty URL leaves the view as it is. */
    public void displayImage(String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        int resId = drawableId(url);
        if (resId != 0) {
            view.setImageResource(resId);
            return;
        }
        glide(view.getContext()).load(url).into(view);
    }

    public void display(String url, ImageView view) {
        displayImage(url, view);
    }

    public void loadImage(String url, ImageView view) {
        displayImage(url, view);
    }

    public void loadImage(Context context, String url, ImageView view) {
        displayImage(url, view);
    }

    /** Shows the picture in the view and tells the callback how the load goes. */
    public void displayImage(String url, final ImageView view, ImageLoadCallback callback) {
        if (view == null) {
            return;
        }
        final ImageLoadCallback told = callback != null ? callback : NO_CALLBACK;
        if (TextUtils.isEmpty(url)) {
            told.onLoadFailed(null);
            return;
        }
        int resId = drawableId(url);
        RequestBuilder<Bitmap> request = glide(view.getContext()).asBitmap();
        (resId != 0 ? request.load(resId) : request.load(url)).into(new CustomViewTarget<ImageView, Bitmap>(view) {
            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {
                told.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                view.setImageBitmap(resource);
                told.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                told.onLoadFailed(errorDrawable);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public void loadImage(String url, ImageView view, ImageLoadCallback callback) {
        displayImage(url, view, callback);
    }

    /** The zoomable picture of the image viewer. */
    public void load(Activity activity, String url, ImageView view, ImageLoadCallback callback) {
        displayImage(url, view, callback);
    }

    /** Loads the picture as a bitmap for the callback alone. */
    public void loadImage(String url, ImageLoadCallback callback) {
        final ImageLoadCallback told = callback != null ? callback : NO_CALLBACK;
        if (TextUtils.isEmpty(url)) {
            told.onLoadFailed(null);
            return;
        }
        int resId = drawableId(url);
        RequestBuilder<Bitmap> request = glide(BrowserApplication.getInstance()).asBitmap();
        (resId != 0 ? request.load(resId) : request.load(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                told.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                told.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                told.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Stops the view's load and lets its picture go. */
    public void clear(Context context, ImageView view) {
        if (view != null) {
            glide(context != null ? context : view.getContext()).clear(view);
        }
    }

    /** Empties the memory cache (main thread). */
    public void clearCache() {
        Glide.get(BrowserApplication.getInstance()).clearMemory();
    }

    /** Holds back the app-wide loads, e.g. while the browser is stopped. */
    public void pauseLoading() {
        Glide.with(BrowserApplication.getInstance()).pauseRequests();
    }

    public void pauseRequests(Context context) {
        glide(context).pauseRequests();
    }

    public void resumeRequests(Context context) {
        glide(context).resumeRequests();
    }
}
