/*
 * Each override calls the RequestOptions method and casts the result to GlideRequestOptions. The
 * cast matches because the runtime class of the result is this class, whether the method returns
 * this object or a clone of it. Most overrides still declare BaseRequestOptions as their return
 * type, so callers see the narrower type only through applyOptions. Apart from applyOptions, no
 * method adds behavior beyond the superclass call.
 */
package com.elvitec.remotelgtvs.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extension of {@link RequestOptions} whose methods return their result cast to this class.
 * <p>
 * Objects of this class can be passed as a parameter to the {@code RequestBuilder#apply(BaseRequestOptions)}
 * method.
 */
@SuppressWarnings({"unused", "deprecation"})
public final class GlideRequestOptions extends RequestOptions {

    // Starts with Glide's default options, because no field is set here.
    public GlideRequestOptions() {
    }

    // Same as apply, but declared to return GlideRequestOptions, so calls can be chained without a
    // cast at the call site.
    public final GlideRequestOptions applyOptions(BaseRequestOptions other) {
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public final BaseRequestOptions apply(BaseRequestOptions other) {
        return (GlideRequestOptions) super.apply(other);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    public final BaseRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions decode(Class decodeClass) {
        return (GlideRequestOptions) super.decode(decodeClass);
    }

    @SuppressWarnings({"CheckResult", "deprecation"})
    @Override
    public final BaseRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses which data, source and/or transformed, Glide keeps in its disk cache.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public final BaseRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        // The format and the quality below affect only how transformed bitmaps are written to the
        // disk cache.
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions encodeQuality(int value) {
        return (GlideRequestOptions) super.encodeQuality(value);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions error(Drawable drawable) {
        // The error image is shown when loading fails; the fallback methods below cover a null
        // model instead.
        return (GlideRequestOptions) super.error(drawable);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions fallback(Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions fallback(int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions frame(long value) {
        // The value selects a video frame time, in microseconds, when a frame is taken from video.
        return (GlideRequestOptions) super.frame(value);
    }

    @Override
    public final BaseRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions onlyRetrieveFromCache(boolean flag) {
        // When true, a request that cannot be served from cache fails instead of fetching.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        // The optional variants skip resource types that have no matching transformation, where
        // the plain variants fail on them.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions optionalTransform(Transformation transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    public final BaseRequestOptions optionalTransform(Class resourceClass, Transformation transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions override(int width, int height) {
        // Fixes the target size in pixels instead of taking it from the target view.
        return (GlideRequestOptions) super.override(width, height);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions override(int size) {
        // Uses the same value for width and height.
        return (GlideRequestOptions) super.override(size);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        // Sets any Glide Option by key, for settings that have no method of their own.
        return (GlideRequestOptions) super.set(option, value);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions signature(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size, so 0.5 loads at half the width and height.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @SuppressWarnings({"CheckResult", "deprecation"})
    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions timeout(int timeout) {
        // Timeout for HTTP loads, in milliseconds.
        return (GlideRequestOptions) super.timeout(timeout);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        // Replaces any earlier transformation; an array applies them in order.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    public final BaseRequestOptions transform(Transformation[] transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @SuppressWarnings({"CheckResult", "unchecked"})
    @Override
    public final BaseRequestOptions transform(Class resourceClass, Transformation transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions transforms(Transformation[] transformations) {
        // Applies the transformations in the given order.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public final BaseRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Both pool flags change only which thread pool Glide uses for the request.
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }
}
