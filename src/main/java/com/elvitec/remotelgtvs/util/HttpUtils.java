/*
 * Builds URL-encoded query strings and performs blocking HTTP GET requests with OkHttp, returning
 * the status code and body together as a str_http_response. httpGet calls build_query only when
 * the parameter map is non-empty.
 */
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
  /**
   * Writes each entry as key=value with UTF-8 URL encoding and puts & between pairs, so {a: "x y"}
   * gives "a=x+y". Pair order follows HashMap iteration, and keys and values must be Strings or
   * the casts throw.
   */
  public static String build_query(HashMap params)
    throws UnsupportedEncodingException
  {
    StringBuilder query = new StringBuilder();
    boolean first = true;
    Iterator iterator = params.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (first)
      {
        first = false;
      }
      else
      {
        query.append("&");
      }
      query.append(URLEncoder.encode((String)entry.getKey(), "UTF-8"));
      query.append("=");
      query.append(URLEncoder.encode((String)entry.getValue(), "UTF-8"));
    }
    return query.toString();
  }
  
  public static str_http_response httpGet(HashMap params, String baseUrl)
  {
    // These defaults are returned when any step throws, so a code of 0 marks a request that
    // produced no response.
    String body = "";
    int code = 0;
    try
    {
      String url = baseUrl + (!params.isEmpty() ? "?" + build_query(params) : "");
      Log.i("HTTP", url);
      Response response = new OkHttpClient.Builder().connectTimeout(4L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build().newCall(new Request.Builder().url(url).get().build()).execute();
      code = response.code();
      body = response.body().string();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Log.i("HTTP", body + " ");
    return new str_http_response(code, body);
  }
}
