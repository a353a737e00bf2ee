/*
 * Extends Glide's RequestBuilder so that every option, load, thumbnail, error and listener call
 * returns its result through a cast to ImageRequestBuilder. Each override only delegates to the
 * superclass and casts, so the behaviour is Glide's own; the cast checks at run time that a chain
 * of calls stayed on this class. Instances come from ImageRequestManager.as, and
 * getDownloadOnlyRequest derives a File-typed builder from an existing one.
 */
package com.elvitec.remotelgtvs.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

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
import java.util.List;

public final class ImageRequestBuilder
  extends RequestBuilder
{
  /**
   * Used by getDownloadOnlyRequest to make a builder for another resource class that starts from
   * the given builder.
   */
  public ImageRequestBuilder(Class paramClass, RequestBuilder paramRequestBuilder)
  {
    super(paramClass, paramRequestBuilder);
  }
  
  /**
   * Main constructor, reached through ImageRequestManager.as with that manager's Glide instance,
   * the manager itself, the requested resource class and the context.
   */
  public ImageRequestBuilder(Glide paramGlide, RequestManager paramRequestManager, Class paramClass, Context paramContext)
  {
    super(paramGlide, paramRequestManager, paramClass, paramContext);
  }
  
  /**
   * Adds a listener next to any already set, whereas listener further down replaces them.
   */
  public final RequestBuilder addListener(RequestListener paramRequestListener)
  {
    return (ImageRequestBuilder)super.addListener(paramRequestListener);
  }
  
  /**
   * Merges the given options into this builder's own options.
   */
  public final RequestBuilder apply(BaseRequestOptions paramBaseRequestOptions)
  {
    return (ImageRequestBuilder)super.apply(paramBaseRequestOptions);
  }
  
  /**
   * Once enabled, option changes made after lock work on a copy instead of failing.
   */
  public final BaseRequestOptions autoClone()
  {
    return (ImageRequestBuilder)super.autoClone();
  }
  
  /**
   * centerCrop, centerInside and circleCrop apply to every resource type; the optional variants
   * further down skip resource types that have no matching transformation instead of failing.
   */
  public final BaseRequestOptions centerCrop()
  {
    return (ImageRequestBuilder)super.centerCrop();
  }
  
  public final BaseRequestOptions centerInside()
  {
    return (ImageRequestBuilder)super.centerInside();
  }
  
  public final BaseRequestOptions circleCrop()
  {
    return (ImageRequestBuilder)super.circleCrop();
  }
  
  /**
   * Returns an independent copy, so options set on the copy leave this builder unchanged.
   */
  public final RequestBuilder clone()
  {
    return (ImageRequestBuilder)super.clone();
  }
  
  /**
   * Sets the class the resource is decoded to.
   */
  public final BaseRequestOptions decode(Class paramClass)
  {
    return (ImageRequestBuilder)super.decode(paramClass);
  }
  
  public final BaseRequestOptions disallowHardwareConfig()
  {
    return (ImageRequestBuilder)super.disallowHardwareConfig();
  }
  
  public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy paramDiskCacheStrategy)
  {
    return (ImageRequestBuilder)super.diskCacheStrategy(paramDiskCacheStrategy);
  }
  
  public final BaseRequestOptions dontAnimate()
  {
    return (ImageRequestBuilder)super.dontAnimate();
  }
  
  public final BaseRequestOptions dontTransform()
  {
    return (ImageRequestBuilder)super.dontTransform();
  }
  
  public final BaseRequestOptions downsample(DownsampleStrategy paramDownsampleStrategy)
  {
    return (ImageRequestBuilder)super.downsample(paramDownsampleStrategy);
  }
  
  public final BaseRequestOptions encodeFormat(Bitmap.CompressFormat paramCompressFormat)
  {
    return (ImageRequestBuilder)super.encodeFormat(paramCompressFormat);
  }
  
  public final BaseRequestOptions encodeQuality(int paramInt)
  {
    return (ImageRequestBuilder)super.encodeQuality(paramInt);
  }
  
  public final BaseRequestOptions error(Drawable paramDrawable)
  {
    return (ImageRequestBuilder)super.error(paramDrawable);
  }
  
  public final BaseRequestOptions fallback(Drawable paramDrawable)
  {
    return (ImageRequestBuilder)super.fallback(paramDrawable);
  }
  
  public final BaseRequestOptions fitCenter()
  {
    return (ImageRequestBuilder)super.fitCenter();
  }
  
  public final BaseRequestOptions format(DecodeFormat paramDecodeFormat)
  {
    return (ImageRequestBuilder)super.format(paramDecodeFormat);
  }
  
  /**
   * Selects the video frame at the given time in microseconds.
   */
  public final BaseRequestOptions frame(long paramLong)
  {
    return (ImageRequestBuilder)super.frame(paramLong);
  }
  
  /**
   * Wraps this builder in a new File-typed ImageRequestBuilder and applies Glide's download-only
   * options, so the request fetches the source into the disk cache and yields the cached file
   * rather than a decoded image.
   */
  public final RequestBuilder getDownloadOnlyRequest()
  {
    return ((ImageRequestBuilder)new ImageRequestBuilder(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS));
  }
  
  /**
   * Replaces every listener set so far with this one.
   */
  public final RequestBuilder listener(RequestListener paramRequestListener)
  {
    return (ImageRequestBuilder)super.listener(paramRequestListener);
  }
  
  /**
   * Sets the model to load; the typed load overloads near the end delegate the same way for their
   * own model types.
   */
  public final RequestBuilder load(Object paramObject)
  {
    return (ImageRequestBuilder)super.load(paramObject);
  }
  
  /**
   * Freezes the options; later changes fail unless autoClone was enabled first.
   */
  public final BaseRequestOptions lock()
  {
    return (ImageRequestBuilder)super.lock();
  }
  
  /**
   * With true, a resource missing from the caches makes the request fail instead of being fetched
   * from its source.
   */
  public final BaseRequestOptions onlyRetrieveFromCache(boolean paramBoolean)
  {
    return (ImageRequestBuilder)super.onlyRetrieveFromCache(paramBoolean);
  }
  
  public final BaseRequestOptions optionalCenterCrop()
  {
    return (ImageRequestBuilder)super.optionalCenterCrop();
  }
  
  public final BaseRequestOptions optionalCenterInside()
  {
    return (ImageRequestBuilder)super.optionalCenterInside();
  }
  
  public final BaseRequestOptions optionalCircleCrop()
  {
    return (ImageRequestBuilder)super.optionalCircleCrop();
  }
  
  public final BaseRequestOptions optionalFitCenter()
  {
    return (ImageRequestBuilder)super.optionalFitCenter();
  }
  
  public final BaseRequestOptions optionalTransform(Transformation paramTransformation)
  {
    return (ImageRequestBuilder)super.optionalTransform(paramTransformation);
  }
  
  /**
   * Fixes the target size in pixels as width then height; the single-argument override further
   * down uses one value for both.
   */
  public final BaseRequestOptions override(int paramInt1, int paramInt2)
  {
    return (ImageRequestBuilder)super.override(paramInt1, paramInt2);
  }
  
  public final BaseRequestOptions placeholder(Drawable paramDrawable)
  {
    return (ImageRequestBuilder)super.placeholder(paramDrawable);
  }
  
  public final BaseRequestOptions priority(Priority paramPriority)
  {
    return (ImageRequestBuilder)super.priority(paramPriority);
  }
  
  /**
   * Stores a decoder or encoder option under its Option key.
   */
  public final BaseRequestOptions set(Option paramOption, Object paramObject)
  {
    return (ImageRequestBuilder)super.set(paramOption, paramObject);
  }
  
  /**
   * Mixes an extra key into the cache keys, so a new signature makes the same model load again.
   */
  public final BaseRequestOptions signature(Key paramKey)
  {
    return (ImageRequestBuilder)super.signature(paramKey);
  }
  
  /**
   * Scales the target size, so 0.5 on a 200x100 target loads at 100x50.
   */
  public final BaseRequestOptions sizeMultiplier(float paramFloat)
  {
    return (ImageRequestBuilder)super.sizeMultiplier(paramFloat);
  }
  
  public final BaseRequestOptions skipMemoryCache(boolean paramBoolean)
  {
    return (ImageRequestBuilder)super.skipMemoryCache(paramBoolean);
  }
  
  public final BaseRequestOptions theme(Resources.Theme paramTheme)
  {
    return (ImageRequestBuilder)super.theme(paramTheme);
  }
  
  /**
   * Runs the given request alongside this one and shows its result until the full request
   * finishes; the array, list and float overloads further down set the same option.
   */
  public final RequestBuilder thumbnail(RequestBuilder paramRequestBuilder)
  {
    return (ImageRequestBuilder)super.thumbnail(paramRequestBuilder);
  }
  
  /**
   * Timeout in milliseconds for fetching the source.
   */
  public final BaseRequestOptions timeout(int paramInt)
  {
    return (ImageRequestBuilder)super.timeout(paramInt);
  }
  
  public final BaseRequestOptions transform(Transformation paramTransformation)
  {
    return (ImageRequestBuilder)super.transform(paramTransformation);
  }
  
  public final BaseRequestOptions transforms(Transformation[] paramArrayOfTransformation)
  {
    return (ImageRequestBuilder)super.transforms(paramArrayOfTransformation);
  }
  
  public final RequestBuilder transition(TransitionOptions paramTransitionOptions)
  {
    return (ImageRequestBuilder)super.transition(paramTransitionOptions);
  }
  
  public final BaseRequestOptions useAnimationPool(boolean paramBoolean)
  {
    return (ImageRequestBuilder)super.useAnimationPool(paramBoolean);
  }
  
  public final BaseRequestOptions useUnlimitedSourceGeneratorsPool(boolean paramBoolean)
  {
    return (ImageRequestBuilder)super.useUnlimitedSourceGeneratorsPool(paramBoolean);
  }
  
  /**
   * Resource-id form of the error drawable, shown when the load fails.
   */
  public final BaseRequestOptions error(int paramInt)
  {
    return (ImageRequestBuilder)super.error(paramInt);
  }
  
  public final BaseRequestOptions fallback(int paramInt)
  {
    return (ImageRequestBuilder)super.fallback(paramInt);
  }
  
  public final BaseRequestOptions optionalTransform(Class paramClass, Transformation paramTransformation)
  {
    return (ImageRequestBuilder)super.optionalTransform(paramClass, paramTransformation);
  }
  
  public final BaseRequestOptions override(int paramInt)
  {
    return (ImageRequestBuilder)super.override(paramInt);
  }
  
  public final BaseRequestOptions placeholder(int paramInt)
  {
    return (ImageRequestBuilder)super.placeholder(paramInt);
  }
  
  public final RequestBuilder thumbnail(RequestBuilder[] paramArrayOfRequestBuilder)
  {
    return (ImageRequestBuilder)super.thumbnail(paramArrayOfRequestBuilder);
  }
  
  public final BaseRequestOptions transform(Transformation[] paramArrayOfTransformation)
  {
    return (ImageRequestBuilder)super.transform(paramArrayOfTransformation);
  }
  
  /**
   * Starts the given request in place of this one when this one fails.
   */
  public final RequestBuilder error(RequestBuilder paramRequestBuilder)
  {
    return (ImageRequestBuilder)super.error(paramRequestBuilder);
  }
  
  /**
   * Bitmap and Drawable models are already in memory, so Glide loads them without going through
   * the disk cache.
   */
  public final RequestBuilder load(Bitmap paramBitmap)
  {
    return (ImageRequestBuilder)super.load(paramBitmap);
  }
  
  public final RequestBuilder thumbnail(List paramList)
  {
    return (ImageRequestBuilder)super.thumbnail(paramList);
  }
  
  public final BaseRequestOptions transform(Class paramClass, Transformation paramTransformation)
  {
    return (ImageRequestBuilder)super.transform(paramClass, paramTransformation);
  }
  
  public final RequestBuilder error(Object paramObject)
  {
    return (ImageRequestBuilder)super.error(paramObject);
  }
  
  /**
   * Loads the same model at this fraction of the target size and uses it as the thumbnail.
   */
  public final RequestBuilder thumbnail(float paramFloat)
  {
    return (ImageRequestBuilder)super.thumbnail(paramFloat);
  }
  
  public final RequestBuilder load(Drawable paramDrawable)
  {
    return (ImageRequestBuilder)super.load(paramDrawable);
  }
  
  public final RequestBuilder load(String paramString)
  {
    return (ImageRequestBuilder)super.load(paramString);
  }
  
  public final RequestBuilder load(Uri paramUri)
  {
    return (ImageRequestBuilder)super.load(paramUri);
  }
  
  public final RequestBuilder load(File paramFile)
  {
    return (ImageRequestBuilder)super.load(paramFile);
  }
  
  public final RequestBuilder load(Integer paramInteger)
  {
    return (ImageRequestBuilder)super.load(paramInteger);
  }
  
  public final RequestBuilder load(URL paramURL)
  {
    return (ImageRequestBuilder)super.load(paramURL);
  }
  
  public final RequestBuilder load(byte[] paramArrayOfByte)
  {
    return (ImageRequestBuilder)super.load(paramArrayOfByte);
  }
}
