/*
 * Runs an embedded NanoHTTPD server that streams media to clients and answers only for paths
 * already added to castPaths. A request path is either a content URI, whose size is read through
 * the content resolver, or a file= path to a file on disk. The reply is a full 200 with ETag and
 * If-None-Match support, or a 206 partial reply for a Range header, read through a file descriptor
 * opened via context. context must be assigned before the first request, because serve uses it
 * without a check.
 */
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
  
  public MediaServer(int port)
  {
    super(port);
  }
  
  public final Response serve(IHTTPSession session)
  {
    Map<String, String> headers = session.getHeaders();
    session.getParms();
    Method method = session.getMethod();
    String uri = session.getUri();
    HashMap<String, String> files = new HashMap<>();
    // POST and PUT bodies are parsed before anything else; an IO failure gives 500, and a
    // malformed request gives the status the parser reports.
    if ((Method.POST.equals(method)) || (Method.PUT.equals(method)))
    {
      try
      {
        session.parseBody(files);
      }
      catch (IOException e)
      {
        Response response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal Error IO Exception: " + e.getMessage());
        response.addHeader("Accept-Ranges", "bytes");
        return response;
      }
      catch (ResponseException e)
      {
        return newFixedLengthResponse(e.getStatus(), "text/plain", e.getMessage());
      }
    }
    String normalized = uri.trim().replace(File.separatorChar, '/');
    String path;
    if (normalized.indexOf('?') >= 0)
    {
      path = normalized.substring(1, normalized.indexOf('?'));
    }
    else
    {
      path = normalized.substring(1);
    }
    if (!castPaths.contains(path))
    {
      return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden");
    }
    File file = new File(path);
    Context appContext = context;
    String mimeType = AppHelper.getMimeType(appContext, Uri.parse(path));
    Uri fileUri;
    long length;
    // For file=/sdcard/a.mp4 the length comes from File.length, which is 0 for a missing file.
    // Other paths are treated as content URIs whose size is read from the _size column of the
    // first row, and any failure there, including a null cursor or an empty result, gives 403.
    if (path.startsWith("file="))
    {
      // direct file path given after "file="
      File directFile = new File(path.substring(5));
      length = directFile.length();
      fileUri = Uri.fromFile(directFile);
    }
    else
    {
      try
      {
        Cursor cursor = appContext.getContentResolver().query(Uri.parse(path), null, null, null, null);
        try
        {
          int sizeColumn = cursor.getColumnIndex("_size");
          cursor.moveToFirst();
          length = cursor.getLong(sizeColumn);
        }
        finally
        {
          cursor.close();
        }
      }
      catch (Exception e)
      {
        Response response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden: Reading file failed");
        response.addHeader("Accept-Ranges", "bytes");
        return response;
      }
      fileUri = Uri.parse(path);
    }
    Log.i("MediaServer", "FILE: " + file.getName() + " length: " + length);
    String etag;
    String range;
    long rangeStart = 0L;
    long rangeEnd = -1L;
    Response response;
    try
    {
      // The ETag hashes the absolute path, the modification time and the length, so a change to
      // any of them changes the tag.
      etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + length).hashCode());
      range = headers.get("range");
      // Parses "bytes=START-END": "bytes=100-199" gives 100 and 199, "bytes=100-" leaves the end
      // at -1, and nothing before the dash or an unparsable start leaves the start at 0. Any Range
      // header that is present, even one without bytes=, sends the request down the partial path.
      if ((range != null) && (range.startsWith("bytes=")))
      {
        range = range.substring(6);
        int dash = range.indexOf('-');
        if (dash > 0)
        {
          try
          {
            rangeStart = Long.parseLong(range.substring(0, dash));
            try
            {
              rangeEnd = Long.parseLong(range.substring(dash + 1));
            }
            catch (NumberFormatException e)
            {
              // open-ended range: serve up to the end of the file
            }
          }
          catch (NumberFormatException e)
          {
            rangeStart = 0L;
          }
        }
      }
      if ((range == null) || (rangeStart < 0L))
      {
        // Only a request without a range can get 304; a matching If-None-Match answers without
        // opening the file.
        if (etag.equals(headers.get("if-none-match")))
        {
          response = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mimeType, "");
          response.addHeader("Accept-Ranges", "bytes");
          return response;
        }
        ParcelFileDescriptor fileDescriptor = appContext.getContentResolver().openFileDescriptor(fileUri, "r");
        response = newFixedLengthResponse(Response.Status.OK, mimeType, new ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor), length);
        response.addHeader("Accept-Ranges", "bytes");
        response.addHeader("Content-Length", "" + length);
        response.addHeader("ETag", etag);
        return response;
      }
      // A start at or past the end gets 416, with the total length in Content-Range.
      if (rangeStart >= length)
      {
        response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
        response.addHeader("Accept-Ranges", "bytes");
        response.addHeader("Content-Range", "bytes 0-0/" + length);
        response.addHeader("ETag", etag);
        return response;
      }
    }
    catch (IOException e)
    {
      response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden: Reading file failed");
      response.addHeader("Accept-Ranges", "bytes");
      return response;
    }
    // A missing end means the last byte: with length 1000 and "bytes=200-", end is 999, partLength
    // is 800 and Content-Range reads "bytes 200-999/1000".
    long end = rangeEnd < 0L ? length - 1L : rangeEnd;
    long partLength = end - rangeStart + 1L;
    if (partLength < 0L)
    {
      partLength = 0L;
    }
    try
    {
      ParcelFileDescriptor fileDescriptor = appContext.getContentResolver().openFileDescriptor(fileUri, "r");
      // The stream reports partLength as available and is advanced by rangeStart, so reading
      // begins at the first requested byte.
      FileInputStream stream = new LimitedFileInputStream(fileDescriptor, partLength);
      stream.skip(rangeStart);
      response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType, stream, length);
      response.addHeader("Accept-Ranges", "bytes");
      response.addHeader("Content-Length", "" + partLength);
      response.addHeader("Content-Range", "bytes " + rangeStart + "-" + end + "/" + length);
      response.addHeader("ETag", etag);
      // Each partial response served records the current time under pref_mediaserver in pref.dat.
      SharedPreferences.Editor editor = appContext.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
      editor.putLong("pref_mediaserver", System.currentTimeMillis());
      editor.apply();
      return response;
    }
    catch (IOException e)
    {
      response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden: Reading file failed");
      response.addHeader("Accept-Ranges", "bytes");
      return response;
    }
  }
}
