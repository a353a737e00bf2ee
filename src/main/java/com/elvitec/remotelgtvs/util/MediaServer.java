package com.elvitec.remotelgtvs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MediaServer
  extends NanoHTTPD
{
  public Context context;
  // The paths the app has cast; only these are served.
  public final Set<String> castPaths = Collections.synchronizedSet(new HashSet<String>());
  
  public MediaServer(int paramInt)
  {
    super(paramInt);
  }
  
  public final Response serve(IHTTPSession paramIHTTPSession)
  {
    Map<String, String> localHeaders = paramIHTTPSession.getHeaders();
    paramIHTTPSession.getParms();
    Method localMethod = paramIHTTPSession.getMethod();
    String localUri = paramIHTTPSession.getUri();
    HashMap<String, String> localFiles = new HashMap<>();
    if ((Method.POST.equals(localMethod)) || (Method.PUT.equals(localMethod)))
    {
      try
      {
        paramIHTTPSession.parseBody(localFiles);
      }
      catch (IOException localIOException)
      {
        Response localResponse = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal Error IO Exception: " + localIOException.getMessage());
        localResponse.addHeader("Accept-Ranges", "bytes");
        return localResponse;
      }
      catch (ResponseException localResponseException)
      {
        return newFixedLengthResponse(localResponseException.getStatus(), "text/plain", localResponseException.getMessage());
      }
    }
    String localNormalized = localUri.trim().replace(File.separatorChar, '/');
    String localPath;
    if (localNormalized.indexOf('?') >= 0)
    {
      localPath = localNormalized.substring(1, localNormalized.indexOf('?'));
    }
    else
    {
      localPath = localNormalized.substring(1);
    }
    if (!castPaths.contains(localPath))
    {
      return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden");
    }
    File localFile = new File(localPath);
    Context localContext = context;
    String localMimeType = AppHelper.getMimeType(localContext, Uri.parse(localPath));
    Uri localFileUri;
    long localLength;
    if (localPath.startsWith("file="))
    {
      // direct file path given after "file="
      File localDirectFile = new File(localPath.substring(5));
      localLength = localDirectFile.length();
      localFileUri = Uri.fromFile(localDirectFile);
    }
    else
    {
      try
      {
        Cursor localCursor = localContext.getContentResolver().query(Uri.parse(localPath), null, null, null, null);
        try
        {
          int i = localCursor.getColumnIndex("_size");
          localCursor.moveToFirst();
          localLength = localCursor.getLong(i);
        }
        finally
        {
          localCursor.close();
        }
      }
      catch (Exception localException)
      {
        Response localResponse = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden: Reading file failed");
        localResponse.addHeader("Accept-Ranges", "bytes");
        return localResponse;
      }
      localFileUri = Uri.parse(localPath);
    }
    Log.i("MediaServer", "FILE: " + localFile.getName() + " length: " + localLength);
    String localETag;
    String localRange;
    long localRangeStart = 0L;
    long localRangeEnd = -1L;
    Response localResponse;
    try
    {
      localETag = Integer.toHexString((localFile.getAbsolutePath() + localFile.lastModified() + localLength).hashCode());
      localRange = localHeaders.get("range");
      if ((localRange != null) && (localRange.startsWith("bytes=")))
      {
        localRange = localRange.substring(6);
        int j = localRange.indexOf('-');
        if (j > 0)
        {
          try
          {
            localRangeStart = Long.parseLong(localRange.substring(0, j));
            try
            {
              localRangeEnd = Long.parseLong(localRange.substring(j + 1));
            }
            catch (NumberFormatException localNumberFormatException)
            {
              // open-ended range: serve up to the end of the file
            }
          }
          catch (NumberFormatException localNumberFormatException)
          {
            localRangeStart = 0L;
          }
        }
      }
      if ((localRange == null) || (localRangeStart < 0L))
      {
        if (localETag.equals(localHeaders.get("if-none-match")))
        {
          localResponse = newFixedLengthResponse(Response.Status.NOT_MODIFIED, localMimeType, "");
          localResponse.addHeader("Accept-Ranges", "bytes");
          return localResponse;
        }
        ParcelFileDescriptor localFileDescriptor = localContext.getContentResolver().openFileDescriptor(localFileUri, "r");
        localResponse = newFixedLengthResponse(Response.Status.OK, localMimeType, new ParcelFileDescriptor.AutoCloseInputStream(localFileDescriptor), localLength);
        localResponse.addHeader("Accept-Ranges", "bytes");
        localResponse.addHeader("Content-Length", "" + localLength);
        localResponse.addHeader("ETag", localETag);
        return localResponse;
      }
      if (localRangeStart >= localLength)
      {
        localResponse = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
        localResponse.addHeader("Accept-Ranges", "bytes");
        localResponse.addHeader("Content-Range", "bytes 0-0/" + localLength);
        localResponse.addHeader("ETag", localETag);
        return localResponse;
      }
    }
    catch (IOException localIOException)
    {
      localResponse = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden: Reading file failed");
      localResponse.addHeader("Accept-Ranges", "bytes");
      return localResponse;
    }
    long localEnd = localRangeEnd < 0L ? localLength - 1L : localRangeEnd;
    long localPartLength = localEnd - localRangeStart + 1L;
    if (localPartLength < 0L)
    {
      localPartLength = 0L;
    }
    try
    {
      ParcelFileDescriptor localFileDescriptor = localContext.getContentResolver().openFileDescriptor(localFileUri, "r");
      FileInputStream localStream = new LimitedFileInputStream(localFileDescriptor, localPartLength);
      localStream.skip(localRangeStart);
      localResponse = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, localMimeType, localStream, localLength);
      localResponse.addHeader("Accept-Ranges", "bytes");
      localResponse.addHeader("Content-Length", "" + localPartLength);
      localResponse.addHeader("Content-Range", "bytes " + localRangeStart + "-" + localEnd + "/" + localLength);
      localResponse.addHeader("ETag", localETag);
      SharedPreferences.Editor localEditor = localContext.getSharedPreferences("pref.dat", 0).edit();
      localEditor.putLong("pref_mediaserver", System.currentTimeMillis());
      localEditor.apply();
      return localResponse;
    }
    catch (IOException localIOException)
    {
      localResponse = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden: Reading file failed");
      localResponse.addHeader("Accept-Ranges", "bytes");
      return localResponse;
    }
  }
}
