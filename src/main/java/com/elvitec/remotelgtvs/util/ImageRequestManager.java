/*
 * Extends Glide's RequestManager so that every request it creates is an ImageRequestBuilder and
 * its default options are always held as GlideRequestOptions. as is the single place a builder is
 * made; the superclass's asBitmap, asDrawable, asFile, asGif, load and download calls pass through
 * it, which is why their results can be cast to ImageRequestBuilder. The other overrides only
 * delegate and cast.
 */
package com.elvitec.remotelgtvs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public final class ImageRequestManager
  extends RequestManager
{
  /**
   * The lifecycle starts, pauses and clears this manager's requests, and the tree node links it to
   * child managers.
   */
  public ImageRequestManager(Glide paramGlide, Lifecycle paramLifecycle, RequestManagerTreeNode paramRequestManagerTreeNode, Context paramContext)
  {
    super(paramGlide, paramLifecycle, paramRequestManagerTreeNode, paramContext);
  }
  
  /**
   * A listener added here is attached to every request this manager starts.
   */
  public final RequestManager addDefaultRequestListener(RequestListener paramRequestListener)
  {
    return (ImageRequestManager)super.addDefaultRequestListener(paramRequestListener);
  }
  
  /**
   * Holds this manager's lock while the superclass merges the options, so concurrent changes to
   * the defaults happen one at a time.
   */
  public final RequestManager applyDefaultRequestOptions(RequestOptions paramRequestOptions)
  {
    ImageRequestManager localImageRequestManager;
    synchronized (this)
    {
      localImageRequestManager = (ImageRequestManager)super.applyDefaultRequestOptions(paramRequestOptions);
    }
    return localImageRequestManager;
  }
  
  /**
   * Passes the manager's glide and context fields, so every builder made by this manager is an
   * ImageRequestBuilder.
   */
  public final RequestBuilder as(Class paramClass)
  {
    return new ImageRequestBuilder(glide, this, paramClass, context);
  }
  
  public final RequestBuilder asBitmap()
  {
    return (ImageRequestBuilder)super.asBitmap();
  }
  
  public final RequestBuilder asDrawable()
  {
    return (ImageRequestBuilder)super.asDrawable();
  }
  
  public final RequestBuilder asFile()
  {
    return (ImageRequestBuilder)super.asFile();
  }
  
  public final RequestBuilder asGif()
  {
    return (ImageRequestBuilder)super.asGif();
  }
  
  public final RequestBuilder download(Object paramObject)
  {
    return (ImageRequestBuilder)super.download(paramObject);
  }
  
  public final RequestBuilder downloadOnly()
  {
    return (ImageRequestBuilder)super.downloadOnly();
  }
  
  public final RequestBuilder load(Bitmap paramBitmap)
  {
    return (ImageRequestBuilder)super.load(paramBitmap);
  }
  
  /**
   * Replaces the defaults under the same lock that applyDefaultRequestOptions uses.
   */
  public final RequestManager setDefaultRequestOptions(RequestOptions paramRequestOptions)
  {
    ImageRequestManager localImageRequestManager;
    synchronized (this)
    {
      localImageRequestManager = (ImageRequestManager)super.setDefaultRequestOptions(paramRequestOptions);
    }
    return localImageRequestManager;
  }
  
  /**
   * Stores the default options. Anything that is not already a GlideRequestOptions is first copied
   * into a new one through applyOptions, so the stored defaults are always of that type.
   */
  public final void setRequestOptions(RequestOptions paramRequestOptions)
  {
    if ((paramRequestOptions instanceof GlideRequestOptions))
    {
      super.setRequestOptions(paramRequestOptions);
      return;
    }
    super.setRequestOptions(new GlideRequestOptions().applyOptions(paramRequestOptions));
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
  
  public final RequestBuilder load(Object paramObject)
  {
    return (ImageRequestBuilder)super.load(paramObject);
  }
}
