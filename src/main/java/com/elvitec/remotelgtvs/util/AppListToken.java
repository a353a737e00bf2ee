package com.elvitec.remotelgtvs.util;

import com.connectsdk.core.AppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<AppInfo>, keeping the element type despite erasure.
 */
class AppListToken extends TypeToken<List<AppInfo>> {
}
