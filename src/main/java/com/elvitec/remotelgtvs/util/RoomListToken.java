package com.elvitec.remotelgtvs.util;

import com.google.gson.reflect.TypeToken;
import com.elvitec.remotelgtvs.struct.str_room;

import java.util.List;

/**
 * Gson type token for List<str_room>, keeping the element type despite erasure.
 */
class RoomListToken extends TypeToken<List<str_room>> {
}
