package com.xp.browser.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.xp.browser.utils.RequestOptions;

/**
 * Every override below only narrows the return type to ImageRequestOptions so chained calls keep
 * this type. Each one casts whatever the superclass returns, so a superclass result of any other
 * class would throw ClassCastException at runtime.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    // Shared, auto-cloned instances, created on first use.
    private static ImageRequestOptions centerCropOptions;
    private static ImageRequestOptions fitCenterOptions;
    private static ImageRequestOptions circleCropOptions;
    private static ImageRequestOptions noAnimationOptions;
    private static ImageRequestOptions dontAnimateOptions;
    private static ImageRequestOptions dontTransformOptions;

    /**
     * This delegates to e(). Because e() declares no checked exception, this body cannot throw
     * CloneNotSupportedException; the throws clause only matches the signature of Object.clone.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return e();
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // The alpha argument becomes the size multiplier, which is annotated for 0.0 to 1.0.
        return new ImageRequestOptions().sizeMultiplier(alpha);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return new ImageRequestOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withPriority(@NonNull Priority priority) {
        return new ImageRequestOptions().priority(priority);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withPlaceholder(@Nullable Drawable placeholderDrawable) {
        // c(Drawable) and c(int) are separate overloads. This method and withErrorResource differ
        // only by argument type, so changing the parameter type here would switch which setter
        // runs.
        return new ImageRequestOptions().c(placeholderDrawable);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withPlaceholderResource(@DrawableRes int placeholderResId) {
        return new ImageRequestOptions().a(placeholderResId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withFallback(@Nullable Drawable drawable) {
        // This uses the same overload split as above: e(Drawable) here and e(int) in
        // withQualityLevel.
        return new ImageRequestOptions().e(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withErrorResource(@DrawableRes int resId) {
        return new ImageRequestOptions().c(resId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withOnlyRetrieveFromCache(boolean onlyCache) {
        // A boolean argument selects d(boolean). withTimeout passes an int and so reaches d(int)
        // instead.
        return new ImageRequestOptions().d(onlyCache);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withOverrideSize(@IntRange(from = 0) int overrideWidth, @IntRange(from = 0) int overrideHeight) {
        return new ImageRequestOptions().override(overrideWidth, overrideHeight);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withTimeout(@IntRange(from = 0) int timeout) {
        return new ImageRequestOptions().d(timeout);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withSignature(@NonNull Key signature) {
        return new ImageRequestOptions().signature(signature);
    }

    /**
     * The check and the assignment are not synchronized. Two threads making the first call
     * together may each build an instance and receive different objects. Once the field is set,
     * every caller gets the same shared instance. The other get...Options methods follow the same
     * pattern.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions getCenterCropOptions() {
        if (centerCropOptions == null) {
            centerCropOptions = new ImageRequestOptions().m().u();
        }
        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions getFitCenterOptions() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new ImageRequestOptions().o().u();
        }
        return fitCenterOptions;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions getCircleCropOptions() {
        if (circleCropOptions == null) {
            circleCropOptions = new ImageRequestOptions().k().u();
        }
        return circleCropOptions;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions getDontAnimateOptions() {
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new ImageRequestOptions().q().u();
        }
        return dontAnimateOptions;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        // A single argument resolves to the one-parameter a(Transformation) rather than the
        // varargs overload, because Java considers non-varargs candidates first.
        return new ImageRequestOptions().a(transformation);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions getDontTransformOptions() {
        if (dontTransformOptions == null) {
            dontTransformOptions = new ImageRequestOptions().r().u();
        }
        return dontTransformOptions;
    }

    @NonNull
    @CheckResult
    public static <T> ImageRequestOptions withOptionValue(@NonNull Option<T> option, @NonNull T val) {
        return new ImageRequestOptions().set(option, val);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return new ImageRequestOptions().decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withDecodeFormat(@NonNull DecodeFormat format) {
        return new ImageRequestOptions().format(format);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withFrameTime(@IntRange(from = 0) long frameTimeMicros) {
        return new ImageRequestOptions().frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return new ImageRequestOptions().downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withRetryCount(@IntRange(from = 0) int value) {
        return new ImageRequestOptions().f(value);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withQualityLevel(@IntRange(from = 0, to = 100) int value) {
        return new ImageRequestOptions().e(value);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return new ImageRequestOptions().encodeFormat(compressFormat);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions getNoAnimationOptions() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new ImageRequestOptions().s().u();
        }
        return noAnimationOptions;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        return (ImageRequestOptions) super.sizeMultiplier(value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(boolean skip) {
        return (ImageRequestOptions) super.a(skip);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions b(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.b(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions c(boolean useAnimationPool) {
        return (ImageRequestOptions) super.c(useAnimationPool);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions c(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.c(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.a(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions d(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.d(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions b(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.b(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions e(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.e(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions c(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.c(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions d(boolean disallow) {
        return (ImageRequestOptions) super.d(disallow);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions d(int timeoutInMillis) {
        return (ImageRequestOptions) super.d(timeoutInMillis);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions signature(@NonNull Key value) {
        return (ImageRequestOptions) super.signature(value);
    }

    @CheckResult
    @Override
    public ImageRequestOptions e() {
        return (ImageRequestOptions) super.e();
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions e(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestOptions) super.e(quality);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (ImageRequestOptions) super.frame(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions i() {
        return (ImageRequestOptions) super.i();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions f(@IntRange(from = 0) int value) {
        return (ImageRequestOptions) super.f(value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions j() {
        return (ImageRequestOptions) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions k() {
        return (ImageRequestOptions) super.k();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions l() {
        return (ImageRequestOptions) super.l();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions m() {
        return (ImageRequestOptions) super.m();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions n() {
        return (ImageRequestOptions) super.n();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions o() {
        return (ImageRequestOptions) super.o();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions p() {
        return (ImageRequestOptions) super.p();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions q() {
        return (ImageRequestOptions) super.q();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.a(transformation);
    }

    @CheckResult
    @NonNull
    @SafeVarargs
    @Override
    public final ImageRequestOptions a(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.a(transformations);
    }

    @CheckResult
    @NonNull
    @Deprecated
    @SafeVarargs
    @Override
    public final ImageRequestOptions b(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.b(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions b(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.b(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions a(@NonNull Class<Y> resourceClass,
                                     @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.a(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions b(@NonNull Class<Y> resourceClass,
                                     @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.b(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions r() {
        return (ImageRequestOptions) super.r();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions s() {
        return (ImageRequestOptions) super.s();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (ImageRequestOptions) super.apply(options);
    }

    @NonNull
    @Override
    public ImageRequestOptions t() {
        return (ImageRequestOptions) super.t();
    }

    @NonNull
    @Override
    public ImageRequestOptions u() {
        return (ImageRequestOptions) super.u();
    }
}
