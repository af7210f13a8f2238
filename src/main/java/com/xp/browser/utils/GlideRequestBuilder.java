/*
 * Wraps Glide's RequestBuilder so that chained builder calls come back typed as
 * GlideRequestBuilder. Most inherited builder and option methods are overridden to forward to a
 * named set, add or apply method. That method calls the superclass version of the same operation
 * and casts the result back to this class. Models enter through the load overloads and the
 * parallel a overloads, options through the set and apply methods, and copying through duplicate.
 * asFile starts a separate File-typed builder from this one with the download-only options, and
 * getDownloadOnlyRequest hands that builder out. The class declares no fields, so all request
 * state lives in the inherited builder.
 */
package com.xp.browser.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is not passed on to the raw RequestBuilder superclass. It appears only in the
 * typed setters' return and parameter types, so every cast back to GlideRequestBuilder is
 * unchecked, and the compiler cannot confirm that the transcode type matches the class given to
 * the constructor.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    // The overrides below route the inherited builder methods to the typed variants of this class.
    @Override
    @CheckResult
    public RequestBuilder clone() {
        // e() and clone() both reach super.clone() through duplicate().
        return duplicate();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder thumbnail(float sizeMultiplier) {
        // thumbnail(float) and sizeMultiplier(float) are separate paths. This one reaches
        // super.thumbnail(float) through setThumbnailMultiplier, while sizeMultiplier(float)
        // reaches super.sizeMultiplier(float) through setSizeMultiplier, and only the latter
        // declares the 0..1 range.
        return setThumbnailMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    public RequestBuilder error(@Nullable RequestBuilder errorRequest) {
        // error(RequestBuilder) goes to super.error through setErrorBuilder,
        // thumbnail(RequestBuilder) goes to super.thumbnail through addThumbnailBuilder, and the
        // array form goes to super.thumbnail.
        return setErrorBuilder(errorRequest);
    }

    /**
     * The raw TransitionOptions parameter is handed to setTransitionOptions, whose signature asks
     * for TransitionOptions<?, ? super TranscodeType>. That is an unchecked conversion, so through
     * this override a transition for another transcode type still compiles.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder transition(@NonNull TransitionOptions transitionOptions) {
        return setTransitionOptions(transitionOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder apply(@NonNull BaseRequestOptions requestOptions) {
        // apply(BaseRequestOptions) and b(BaseRequestOptions) both reach
        // super.apply(BaseRequestOptions) through applyRequestOptions.
        return applyRequestOptions(requestOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder listener(@Nullable RequestListener requestListener) {
        // listener(RequestListener) goes through setListener to super.listener, and
        // b(RequestListener) goes through addListener to super.addListener. Keep each override
        // paired with its own setter.
        return setListener(requestListener);
    }

    /**
     * setThumbnailBuilders is varargs, but an array argument is forwarded as that array itself
     * rather than wrapped in a new one, so a null array reaches super.thumbnail as null.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder thumbnail(@Nullable RequestBuilder[] thumbnailRequests) {
        return setThumbnailBuilders(thumbnailRequests);
    }

    /**
     * The int placeholder forwards to setPlaceholderResource, while placeholder(Drawable) forwards
     * to setPlaceholder. fallback and error split the same way between a resource id and a
     * Drawable, so each override must stay paired with the setter for its own argument type.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions placeholder(@DrawableRes int resourceId) {
        return setPlaceholderResource(resourceId);
    }

    /**
     * From here on, each single-argument option override has one named setter and one matching
     * super call, and the setter name often differs from the override name: frame goes to
     * setFrameTime, encodeFormat to setCompressFormat, format to setDecodeFormat.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return setFrameTime(frameTimeMicros);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions theme(@Nullable Resources.Theme theme) {
        return setTheme(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return setCompressFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions priority(@NonNull Priority priority) {
        return setPriority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions format(@NonNull DecodeFormat format) {
        return setDecodeFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions signature(@NonNull Key key) {
        return setSignature(key);
    }

    /**
     * The raw Option and Object value reach the generic setOptionValue through an unchecked call,
     * so nothing at this point ties the value's type to the option's type.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions set(@NonNull Option option, @NonNull Object value) {
        return setOptionValue(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    /**
     * The raw Transformation is passed where setBitmapTransform expects Transformation<Bitmap>.
     * This compiles as an unchecked conversion, so a transformation for another resource type is
     * not rejected here; the Class-taking transform and optionalTransform overloads carry a type
     * that links the class to the transformation.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions transform(@NonNull Transformation bitmapTransformation) {
        return setBitmapTransform(bitmapTransformation);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return setDownsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions decode(@NonNull Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalTransform(@NonNull Class resourceClass, @NonNull Transformation transformation) {
        return setTransformFor(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return setUseUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions transform(@NonNull Transformation[] bitmapTransformations) {
        return setBitmapTransforms(bitmapTransformations);
    }

    /**
     * The a overloads override nothing and are declared to return Object, so a caller must cast
     * the result before chaining another builder call. The value still comes from the same setter
     * as the matching load overload.
     */
    @NonNull
    @CheckResult
    public Object a(@Nullable Bitmap bitmap) {
        // a(Bitmap) and load(Bitmap) both end at super.load(Bitmap) through setBitmapModel. The
        // Drawable, Uri, File, Integer, Object, String, URL and byte[] overloads behave the same
        // way, so for models the a and load forms differ only in declared return type.
        return setBitmapModel(bitmap);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Drawable drawable) {
        return setDrawableModel(drawable);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable Uri uri) {
        return setUriModel(uri);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable File file) {
        return setFileModel(file);
    }

    /**
     * Overloads are chosen at compile time. a(5) matches no overload without boxing, so it boxes
     * to Integer; a(Integer) and a(Object) both fit and Integer is more specific, so the call
     * reaches setResourceIdModel. A bare a(null) does not compile, because Bitmap, String, File
     * and the other unrelated parameter types fit equally and none is most specific. The caller
     * must cast the null to choose an overload, and the same holds for load.
     */
    @NonNull
    @CheckResult
    public Object a(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return setResourceIdModel(resourceId);
    }

    /**
     * Because the overload is picked from the static type, a String held in a variable declared as
     * Object comes here and goes to setModel rather than setStringModel.
     */
    @NonNull
    @CheckResult
    public Object a(@Nullable Object model) {
        return setModel(model);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable String string) {
        return setStringModel(string);
    }

    @Deprecated
    @CheckResult
    public Object a(@Nullable URL url) {
        return setUrlModel(url);
    }

    @NonNull
    @CheckResult
    public Object a(@Nullable byte[] model) {
        return setByteArrayModel(model);
    }

    /**
     * The load overloads override the superclass and keep the declared RequestBuilder return type.
     * Inherited builder methods can therefore be chained straight after them, but the set and
     * apply methods of this class still need a cast.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(@Nullable Bitmap bitmap) {
        return setBitmapModel(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(@Nullable Drawable drawable) {
        return setDrawableModel(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(@Nullable Uri uri) {
        return setUriModel(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder thumbnail(@Nullable RequestBuilder thumbnailRequest) {
        return addThumbnailBuilder(thumbnailRequest);
    }

    /**
     * b(RequestListener) is a new method, not an override, and shares its name with
     * b(BaseRequestOptions). Only the parameter type decides which one a call reaches, so b(null)
     * is ambiguous and needs a cast to compile.
     */
    @NonNull
    @CheckResult
    public RequestBuilder b(@Nullable RequestListener requestListener) {
        return addListener(requestListener);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(@Nullable File file) {
        return setFileModel(file);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return setResourceIdModel(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(@Nullable Object model) {
        return setModel(model);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(@Nullable String string) {
        return setStringModel(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public RequestBuilder load(@Nullable URL url) {
        return setUrlModel(url);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(@Nullable byte[] model) {
        return setByteArrayModel(model);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions fallback(@DrawableRes int resourceId) {
        return setFallbackResource(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalTransform(@NonNull Transformation bitmapTransformation) {
        return addBitmapTransform(bitmapTransformation);
    }

    /**
     * Same target as apply(BaseRequestOptions), but declared to return BaseRequestOptions rather
     * than RequestBuilder. A caller needs a cast to reach builder methods such as load after it.
     */
    @NonNull
    @CheckResult
    public BaseRequestOptions b(@NonNull BaseRequestOptions requestOptions) {
        return applyRequestOptions(requestOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions transform(@NonNull Class resourceClass, @NonNull Transformation transformation) {
        return addTransformFor(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions useAnimationPool(boolean flag) {
        return setUseAnimationPool(flag);
    }

    @Override
    @Deprecated
    @NonNull
    @CheckResult
    public BaseRequestOptions transforms(@NonNull Transformation[] bitmapTransformations) {
        return setLegacyBitmapTransforms(bitmapTransformations);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions error(@DrawableRes int resourceId) {
        return setErrorResource(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions placeholder(@Nullable Drawable drawable) {
        return setPlaceholder(drawable);
    }

    /**
     * onlyRetrieveFromCache forwards to setOnlyCache, and skipMemoryCache forwards to
     * setSkipMemoryCache. The two cache flags have separate setters and separate super calls, so
     * neither should be routed through the other.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions onlyRetrieveFromCache(boolean flag) {
        return setOnlyCache(flag);
    }

    /**
     * Hands out the result of asFile: a new File-typed GlideRequestBuilder constructed from this
     * one, with DOWNLOAD_ONLY_OPTIONS applied to the new builder.
     */
    @Override
    @NonNull
    @CheckResult
    protected RequestBuilder getDownloadOnlyRequest() {
        return asFile();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions override(int value) {
        // override(int) reaches super.override(int) through setOverrideSize, while timeout(int)
        // reaches super.timeout(int) through setTimeout. The two are separate paths and must not
        // be merged.
        return setOverrideSize(value);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions fallback(@Nullable Drawable drawable) {
        return setFallback(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions skipMemoryCache(boolean flag) {
        return setSkipMemoryCache(flag);
    }

    /**
     * e() yields the same copy that clone() yields, but it is declared as BaseRequestOptions, so
     * chaining load or other builder methods after it needs a cast.
     */
    @CheckResult
    public BaseRequestOptions e() {
        return duplicate();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int value) {
        return setQualityLevel(value);
    }

    /**
     * Worked routing: override(100) goes to setOverrideSize(100) and then to super.override(100),
     * while override(100, 200) goes to setOverrideSize(100, 200) and then to super.override(100,
     * 200). The argument count alone picks the overload.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions override(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions error(@Nullable Drawable drawable) {
        return setErrorDrawable(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions timeout(@IntRange(from = 0L) int value) {
        return setTimeout(value);
    }

    /**
     * The option methods that take no arguments, from disallowHardwareConfig through dontAnimate,
     * forward to methods with an apply prefix. Those with arguments use a set or add prefix.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions disallowHardwareConfig() {
        return applyDisallowHardwareConfig();
    }

    /**
     * Each optional transform override has its own apply method, separate from the non-optional
     * one. optionalCenterCrop reaches super.optionalCenterCrop and centerCrop reaches
     * super.centerCrop, and the same pairing runs through fit-center, center-inside and
     * circle-crop.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalCenterCrop() {
        return applyOptionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions centerCrop() {
        return applyCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalFitCenter() {
        return applyOptionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions fitCenter() {
        return applyFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalCenterInside() {
        return applyOptionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions centerInside() {
        return applyCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalCircleCrop() {
        return applyOptionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions circleCrop() {
        return applyCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions dontTransform() {
        return applyDontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions dontAnimate() {
        return applyDontAnimate();
    }

    /**
     * Package-private, so only code in com.xp.browser.utils can construct this class. This form
     * passes a Class and an existing builder to the superclass; asFile calls it with File.class
     * and this builder.
     */
    GlideRequestBuilder(@NonNull Class cls, @NonNull RequestBuilder request) {
        super(cls, request);
    }

    /**
     * Package-private like the other constructor. It passes the Glide instance, request manager,
     * transcode class and Context straight to the superclass.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    /**
     * DOWNLOAD_ONLY_OPTIONS is inherited, since it is neither declared nor imported here. It is
     * applied through applyRequestOptions, whose cast yields the returned builder. The raw
     * constructor call makes the File type argument unchecked.
     */
    @NonNull
    @CheckResult
    protected GlideRequestBuilder<File> asFile() {
        return new GlideRequestBuilder(File.class, this).applyRequestOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setSizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        // This must call super.sizeMultiplier, not sizeMultiplier: the sizeMultiplier(float)
        // override above forwards here, so an unqualified call would recurse until
        // StackOverflowError. The cast assumes the inherited
        // call returns an instance of this class, or it throws ClassCastException. Both rules hold
        // for every named setter below.
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setUseUnlimitedSourceGeneratorsPool(boolean isRequired) {
        return (GlideRequestBuilder) super.useUnlimitedSourceGeneratorsPool(isRequired);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setUseAnimationPool(boolean isRequired) {
        return (GlideRequestBuilder) super.useAnimationPool(isRequired);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setOnlyCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestBuilder) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setPriority(@NonNull Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    /**
     * setPlaceholder and setPlaceholderResource call the Drawable and int overloads of
     * super.placeholder. The parameter type of each setter fixes which one is called, so the
     * choice is made at compile time.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setPlaceholder(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setPlaceholderResource(@DrawableRes int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setFallback(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setFallbackResource(@DrawableRes int resourceId) {
        return (GlideRequestBuilder) super.fallback(resourceId);
    }

    /**
     * setErrorDrawable and setErrorResource set an error image through super.error(Drawable) and
     * super.error(int). They are separate from setErrorBuilder, which passes a whole
     * RequestBuilder to super.error.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setErrorDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.error(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setErrorResource(@DrawableRes int resourceId) {
        return (GlideRequestBuilder) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setTheme(@Nullable Resources.Theme theme) {
        return (GlideRequestBuilder) super.theme(theme);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setSkipMemoryCache(boolean flag) {
        return (GlideRequestBuilder) super.skipMemoryCache(flag);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setOverrideSize(int size) {
        return (GlideRequestBuilder) super.override(size);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setSignature(@NonNull Key key) {
        return (GlideRequestBuilder) super.signature(key);
    }

    /**
     * Y links the value's type to the option's type for typed callers: an Option<Boolean> needs a
     * Boolean value. Calls that come in through the raw set(Option, Object) override skip this
     * check.
     */
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> setOptionValue(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestBuilder) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setQualityLevel(@IntRange(from = 0, to = 100) int value) {
        // The 0..100 bound is a lint check only. Values such as -1 or 101 compile when they are
        // not constants and are passed to super.encodeQuality(int) as is.
        return (GlideRequestBuilder) super.encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setFrameTime(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequestBuilder) super.frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setDecodeFormat(@NonNull DecodeFormat format) {
        return (GlideRequestBuilder) super.format(format);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyDisallowHardwareConfig() {
        return (GlideRequestBuilder) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setTimeout(@IntRange(from = 0) int value) {
        // The non-negative bound is a lint check only. A negative value reaches
        // super.timeout(int) unchanged.
        return (GlideRequestBuilder) super.timeout(value);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyOptionalCenterCrop() {
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyCenterCrop() {
        return (GlideRequestBuilder) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyOptionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyFitCenter() {
        return (GlideRequestBuilder) super.fitCenter();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyOptionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyCenterInside() {
        return (GlideRequestBuilder) super.centerInside();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyOptionalCircleCrop() {
        return (GlideRequestBuilder) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyCircleCrop() {
        return (GlideRequestBuilder) super.circleCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setBitmapTransform(@NonNull Transformation<Bitmap> bitmapTransformation) {
        return (GlideRequestBuilder) super.transform(bitmapTransformation);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setBitmapTransforms(@NonNull Transformation<Bitmap>... bitmapTransformations) {
        // transform(Transformation[]) forwards here to super.transform. The deprecated
        // transforms(Transformation[]) goes to super.transforms through setLegacyBitmapTransforms,
        // so keep the two array forms apart.
        return (GlideRequestBuilder) super.transform(bitmapTransformations);
    }

    @Deprecated
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setLegacyBitmapTransforms(@NonNull Transformation<Bitmap>... bitmapTransformations) {
        return (GlideRequestBuilder) super.transforms(bitmapTransformations);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> addBitmapTransform(@NonNull Transformation<Bitmap> bitmapTransformation) {
        // optionalTransform(Transformation) reaches super.optionalTransform through this method,
        // while transform(Transformation) reaches super.transform through setBitmapTransform.
        return (GlideRequestBuilder) super.optionalTransform(bitmapTransformation);
    }

    /**
     * The prefixes do not mark the optional forms. Here set is the optional one, while for a
     * single Bitmap transformation add is, so check the super call rather than the name when
     * changing either pair.
     */
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> setTransformFor(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> bitmapTransformation) {
        return (GlideRequestBuilder) super.optionalTransform(resourceClass, bitmapTransformation);
    }

    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> addTransformFor(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> bitmapTransformation) {
        // The two-argument transform override forwards here to super.transform, and the
        // optionalTransform form goes to super.optionalTransform through setTransformFor. Y makes the transformation match the resource class.
        return (GlideRequestBuilder) super.transform(resourceClass, bitmapTransformation);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyDontTransform() {
        return (GlideRequestBuilder) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyDontAnimate() {
        return (GlideRequestBuilder) super.dontAnimate();
    }

    /**
     * Shared by apply, b(BaseRequestOptions) and asFile. The wildcard accepts any
     * BaseRequestOptions, whatever its own type argument.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyRequestOptions(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder) super.apply(requestOptions);
    }

    /**
     * The ? super TranscodeType bound accepts transition options written for the transcode type or
     * for any supertype of it.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setTransitionOptions(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.transition(transitionOptions);
    }

    /**
     * setListener takes a listener typed to TranscodeType, while addListener takes a raw
     * RequestListener. Only this path checks the listener's type at compile time.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.listener(requestListener);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener requestListener) {
        return (GlideRequestBuilder) super.addListener(requestListener);
    }

    @NonNull
    public GlideRequestBuilder<TranscodeType> setErrorBuilder(@Nullable RequestBuilder<TranscodeType> errorRequest) {
        return (GlideRequestBuilder) super.error(errorRequest);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> addThumbnailBuilder(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideRequestBuilder<TranscodeType> setThumbnailBuilders(@Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (GlideRequestBuilder) super.thumbnail(thumbnailRequests);
    }

    /**
     * Unlike setSizeMultiplier, this setter has no range annotation on the multiplier, so any
     * float is forwarded to super.thumbnail(float).
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setThumbnailMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setModel(@Nullable Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setBitmapModel(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setDrawableModel(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setStringModel(@Nullable String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setUriModel(@Nullable Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setFileModel(@Nullable File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setResourceIdModel(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (GlideRequestBuilder) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setUrlModel(@Nullable URL url) {
        // Both the deprecated a(URL) and load(URL) forward here.
        return (GlideRequestBuilder) super.load(url);
    }

    /**
     * This method makes no copy of the array; the same byte[] reference is handed to
     * super.load(byte[]).
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setByteArrayModel(@Nullable byte[] model) {
        return (GlideRequestBuilder) super.load(model);
    }

    /**
     * Must call super.clone, not clone. The clone() override forwards here, so an unqualified call
     * would bounce between the two until StackOverflowError.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> duplicate() {
        return (GlideRequestBuilder) super.clone();
    }
}
