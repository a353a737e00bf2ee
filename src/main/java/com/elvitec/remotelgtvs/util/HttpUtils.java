package com.elvitec.remotelgtvs.util;

import android.util.Log;

import com.elvitec.remotelgtvs.struct.str_http_response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpUtils
{
  public static String build_query(HashMap paramHashMap)
    throws UnsupportedEncodingException
  {
    Object localObject = new StringBuilder();
    boolean bool = true;
    Iterator localIterator = paramHashMap.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      if (bool)
      {
        bool = false;
      }
      else
      {
        ((StringBuilder)localObject).append("&");
      }
      ((StringBuilder)localObject).append(URLEncoder.encode((String)localEntry.getKey(), "UTF-8"));
      ((StringBuilder)localObject).append("=");
      ((StringBuilder)localObject).append(URLEncoder.encode((String)localEntry.getValue(), "UTF-8"));
    }
    return ((StringBuilder)localObject).toString();
  }
  
  public static str_http_response httpGet(HashMap paramHashMap, String paramString)
  {
    String str1 = "";
    int i = 0;
    try
    {
      String localUrl = paramString + (!paramHashMap.isEmpty() ? "?" + build_query(paramHashMap) : "");
      Log.i("HTTP", localUrl);
      Response localResponse = new OkHttpClient.Builder().connectTimeout(4L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build().newCall(new Request.Builder().url(localUrl).get().build()).execute();
      i = localResponse.code();
      str1 = localResponse.body().string();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    Log.i("HTTP", str1 + " ");
    return new str_http_response(i, str1);
  }
}
