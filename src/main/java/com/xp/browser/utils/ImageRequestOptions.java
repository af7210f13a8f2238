/*
 * Builds Glide request options whose chained calls keep returning ImageRequestOptions, so callers
 * can chain settings without casting back from RequestOptions. Each with… factory creates a fresh
 * instance and applies one setting through the matching override. Each get… factory builds one
 * shared instance per setting on its first call, marks it auto-cloning and stores it in a static
 * field. Later chained changes on a shared instance go to a copy, so the stored instance keeps its
 * single setting. The instance overrides only forward to Glide's RequestOptions and cast the
 * result to this class.
 */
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
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    // Shared, auto-cloned instances, created on first use.
    private static ImageRequestOptions centerCropOptions;
    private static ImageRequestOptions fitCenterOptions;
    private static ImageRequestOptions circleCropOptions;
    /**
     * Built the same way as dontAnimateOptions, with dontAnimate(), but cached as a separate
     * shared instance.
     */
    private static ImageRequestOptions noAnimationOptions;
    private static ImageRequestOptions dontAnimateOptions;
    private static ImageRequestOptions dontTransformOptions;

    /**
     * Glide rejects a multiplier outside 0 to 1 with an IllegalArgumentException. For example, 0.5
     * on a 200x100 target decodes at about 100x50.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The size multiplier is annotated for 0.0 to 1.0.
        return new ImageRequestOptions().sizeMultiplier(sizeMultiplier);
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

    /**
     * A later placeholder call replaces this one, whether it passes a drawable or a resource id.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions withPlaceholder(@Nullable Drawable placeholderDrawable) {
        return new ImageRequestOptions().placeholder(placeholderDrawable);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withPlaceholderResource(@DrawableRes int placeholderResId) {
        return new ImageRequestOptions().placeholder(placeholderResId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withFallback(@Nullable Drawable drawable) {
        // This uses the same overload split as above: fallback(Drawable) here, separate from
        // fallback(int).
        return new ImageRequestOptions().fallback(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withErrorResource(@DrawableRes int resId) {
        return new ImageRequestOptions().error(resId);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withOnlyRetrieveFromCache(boolean onlyCache) {
        // A boolean argument selects onlyRetrieveFromCache(boolean).
        return new ImageRequestOptions().onlyRetrieveFromCache(onlyCache);
    }

    /**
     * Sets a fixed target size in pixels, such as 100 by 100, used in place of the size measured
     * from the view.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions withOverrideSize(@IntRange(from = 0) int overrideWidth, @IntRange(from = 0) int overrideHeight) {
        return new ImageRequestOptions().override(overrideWidth, overrideHeight);
    }

    /**
     * Glide applies the timeout, in milliseconds, when it fetches an image over the network.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions withTimeout(@IntRange(from = 0) int timeout) {
        return new ImageRequestOptions().timeout(timeout);
    }

    /**
     * Changing the signature key makes Glide treat cached results stored under the previous key as
     * a different entry.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions withSignature(@NonNull Key signature) {
        return new ImageRequestOptions().signature(signature);
    }

    /**
     * Checks the field for null on each call and creates the instance only the first time. Every
     * later call returns that stored object. Chaining onto it yields a modified copy because
     * autoClone() is applied before it is stored.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions getCenterCropOptions() {
        if (centerCropOptions == null) {
            centerCropOptions = new ImageRequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions getFitCenterOptions() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new ImageRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions getCircleCropOptions() {
        if (circleCropOptions == null) {
            circleCropOptions = new ImageRequestOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    /**
     * Returns a different shared object from getNoAnimationOptions(), although both apply only
     * dontAnimate().
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions getDontAnimateOptions() {
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new ImageRequestOptions().dontAnimate().autoClone();
        }
        return dontAnimateOptions;
    }

    /**
     * Wraps the transformation in a fresh instance, so nothing here touches the shared get…
     * instances.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        return new ImageRequestOptions().transform(transformation);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions getDontTransformOptions() {
        if (dontTransformOptions == null) {
            dontTransformOptions = new ImageRequestOptions().dontTransform().autoClone();
        }
        return dontTransformOptions;
    }

    /**
     * The option's type parameter ties the value to the option, so a mismatched value type fails
     * to compile.
     */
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

    /**
     * The frame time is in microseconds. For example, a frame two seconds into a video is
     * 2_000_000.
     */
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

    /**
     * Builds its options with timeout(value), the same call used by withTimeout.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions withRetryCount(@IntRange(from = 0) int value) {
        return new ImageRequestOptions().timeout(value);
    }

    /**
     * Quality goes from 0 to 100 and is used when Glide encodes bitmaps with encodeFormat's
     * compress format.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions withQualityLevel(@IntRange(from = 0, to = 100) int value) {
        return new ImageRequestOptions().encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public static ImageRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return new ImageRequestOptions().encodeFormat(compressFormat);
    }

    /**
     * Uses the same lazy pattern as getCenterCropOptions, storing its instance in
     * noAnimationOptions.
     */
    @NonNull
    @CheckResult
    public static ImageRequestOptions getNoAnimationOptions() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new ImageRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    /**
     * This and the overrides below work the same way: each calls the RequestOptions method and
     * casts its result. The cast holds because the base method returns either this instance or, on
     * an auto-cloning instance, a clone, and a clone keeps the runtime class.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        return (ImageRequestOptions) super.sizeMultiplier(value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean skip) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(skip);
    }

    /**
     * The parameter is passed straight through to useAnimationPool.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions useAnimationPool(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.useAnimationPool(onlyRetrieveFromCache);
    }

    /**
     * The parameter is passed straight through to onlyRetrieveFromCache. When that setting is
     * true, Glide loads only from its caches and fails the request on a cache miss.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions onlyRetrieveFromCache(boolean useAnimationPool) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(useAnimationPool);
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

    /**
     * Glide keeps either a placeholder drawable or a placeholder resource id. Setting one clears
     * the other, so the last call wins.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions fallback(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions fallback(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    /**
     * The error placeholder is shown when the load fails. Like placeholder, the drawable and
     * resource-id forms replace each other.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions error(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    /**
     * The theme is used when Glide resolves drawable resource ids given to placeholder, error and
     * fallback.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    /**
     * Passing true makes the request bypass Glide's memory cache.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions skipMemoryCache(boolean disallow) {
        return (ImageRequestOptions) super.skipMemoryCache(disallow);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    /**
     * The single int is passed straight through to override(int), which uses it for both sides of
     * the target size.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions override(int timeoutInMillis) {
        return (ImageRequestOptions) super.override(timeoutInMillis);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions signature(@NonNull Key value) {
        return (ImageRequestOptions) super.signature(value);
    }

    /**
     * The copy keeps the runtime class, so the cast cannot fail. The copy is neither locked nor
     * auto-cloning, so it can be changed without affecting the source.
     */
    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    /**
     * Restricts the request to decode resources of the given class.
     */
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
    public ImageRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestOptions) super.encodeQuality(quality);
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

    /**
     * Stops Glide from decoding into hardware bitmaps, for callers that must read or draw into the
     * pixels.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions disallowHardwareConfig() {
        return (ImageRequestOptions) super.disallowHardwareConfig();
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
    public ImageRequestOptions timeout(@IntRange(from = 0) int value) {
        return (ImageRequestOptions) super.timeout(value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    /**
     * The non-optional transformations make the transformation required: a load whose resource
     * type has no matching transformation fails rather than skipping it. The optional… variants
     * above and below skip in that case.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions circleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @SafeVarargs
    @Override
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transform(transformations);
    }

    @CheckResult
    @NonNull
    @Deprecated
    @SafeVarargs
    @Override
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> resourceClass,
                                     @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions transform(@NonNull Class<Y> resourceClass,
                                     @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.transform(resourceClass, transformation);
    }

    /**
     * Removes every transformation set so far, including the shared crop settings copied into this
     * instance, and clears the required flag.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    /**
     * Turns off animation, so animated images such as GIFs load as a still frame.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    /**
     * Copies over every setting that the other options have set, replacing this instance's values
     * for those settings and keeping the rest.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (ImageRequestOptions) super.apply(options);
    }

    /**
     * After lock(), any call that would change this instance throws IllegalStateException instead.
     */
    @NonNull
    @Override
    public ImageRequestOptions lock() {
        return (ImageRequestOptions) super.lock();
    }

    /**
     * Locks the instance, but unlike lock(), a later change makes and returns a changed clone.
     * This is what keeps the static shared instances from being altered.
     */
    @NonNull
    @Override
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }
}
