package com.elvitec.remotelgtvs.util;

import com.connectsdk.core.ChannelInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<ChannelInfo>, keeping the element type despite erasure.
 */
class ChannelListToken extends TypeToken<List<ChannelInfo>> {
}
