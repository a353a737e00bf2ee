/*
 * Persists the remote app's settings and caches in Android SharedPreferences, across several
 * private files: general settings in pref.dat, per-TV app and channel lists in files named with
 * the TV id, channel icon entries in ch_cache.dat, and parsed app, channel and source caches in
 * pref_cache_*.dat. Simple values go through typed getters and setters, Gson turns rooms, apps and
 * channels into JSON strings, and org.json is used for the app, channel and source caches. TVs are
 * written by toTvJson and saveDevices and rebuilt by getDevices, so the JSON keys in those methods
 * must stay in step. Writes use apply(), so they are queued to disk while the in-memory values
 * change at once.
 */
package com.elvitec.remotelgtvs.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bosphere.filelogger.FL;
import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.connectsdk.core.ExternalInputInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.config.NetcastTVServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.config.WebOSTVServiceConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_api_apps;
import com.elvitec.remotelgtvs.struct.str_api_channel_icon;
import com.elvitec.remotelgtvs.struct.str_room;
import com.elvitec.remotelgtvs.struct.str_tv;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppPreferences {
    /**
     * Used to open every preference file and to read the default room resource arrays.
     */
    public final Context context;

    public AppPreferences(Context context) {
        this.context = context;
    }

    /**
     * Converts one TV into the JSON object that getDevices reads back. Room, MAC, list id, device,
     * icon and manual IP are always written. A Netcast service, if present, adds nc_* keys;
     * otherwise the WebOS service adds lg_* keys. Any exception returns null, which saveDevices
     * skips.
     */
    public static JSONObject toTvJson(str_tv e) {
        try {
            JSONObject j = new JSONObject();
            j.put("room", e.getRoom());
            j.put("mac", e.getMac());
            j.put("list_id", e.getDeviceListId());
            j.put("device", e.getDevice().toJSONObject());
            j.put("icon", e.getIcon());
            j.put("ipManual", e.getIpManual());

            DeviceService ts = e.getDevice().getServiceByName(NetcastTVService.ID);
            if (ts != null) {
                NetcastTVService s = (NetcastTVService)ts;
                j.put("nc_Service_description", s.getServiceDescription().toJSONObject());
                j.put("nc_Service_config", s.getServiceConfig().toJSONObject());
                // nc_Client_key holds the whole Netcast config object, not a single string;
                // getDevices builds the NetcastTVServiceConfig from this key.
                j.put("nc_Client_key", ((NetcastTVServiceConfig) s.getServiceConfig()).toJSONObject());
            }
            else {
                // If the device has no WebOS service either, the lookup yields null and the
                // dereference below throws, so the method returns null.
                WebOSTVService _s = (WebOSTVService)e.getDevice().getServiceByName(WebOSTVService.ID);
                j.put("lg_Service_description", _s.getServiceDescription().toJSONObject());
                j.put("lg_Service_config", _s.getServiceConfig().toJSONObject());
                // For WebOS only the client key string is stored; getDevices reads it with
                // getString and sets it back on the rebuilt service.
                j.put("lg_Client_key", _s.getWebOSTVServiceConfig().getClientKey());
            }

            return j;
        } catch (Exception ee) {
            ee.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a channel icon entry together with the time it was written, in key
     * pref_channels_<key>_time. A null icon removes the entry, because putString with null acts as
     * remove, but the timestamp is still updated. getChannelIcon then reports false for two days,
     * as traced there.
     */
    public final void saveChannelCache(String key, str_api_channel_icon icon ) {
        Gson gson_parse = new Gson();
        SharedPreferences preferences = context.getSharedPreferences("ch_cache.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("pref_channels_" + key, icon == null ? null : gson_parse.toJson(icon));
        edit.putLong("pref_channels_" + key + "_time", System.currentTimeMillis());
        edit.apply();
    }

    public final void saveTmpChannel(ChannelInfo channel, int screen) {
        Gson gson_parse = new Gson();
        SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // The slot key is the screen number appended directly, e.g. screen 2 uses
        // pref_channel_tmp2; null clears that slot.
        edit.putString("pref_channel_tmp" + screen, channel == null ? null : gson_parse.toJson(channel));
        edit.apply();
    }

    public final void saveDefaultTv(String ip, long id, String mac) {
        SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("pref_tv_default", id);
        edit.putString("pref_tv_default_ip", ip);
        edit.putString("pref_tv_default_mac", mac);
        edit.apply();
    }

    public final void saveApiReady(boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("pref_api_ready", value);
        edit.apply();
    }

    public final void saveNavSizes(int h, int a, int c) {
        SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("pref_nav_height", h);
        edit.putInt("pref_nav_arrow", a);
        edit.putInt("pref_nav_center", c);
        edit.apply();
    }

    public final void saveAdsCount(int value) {
        SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Counts of 23 or more are stored as 0. For example, 22 is stored as 22, but 23 or 30 is
        // stored as 0.
        edit.putInt("pref_ads_count", (value >= 23 ? 0 : value));
        edit.apply();
    }

    /**
     * Returns 4 on Android 9 (API 28) and newer whenever auto theme is on. Since isThemeAuto
     * defaults to true, a fresh install on those versions gets 4. On older versions the stored
     * value is returned, 2 if none was saved.
     */
    public final int getThemeMode() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        int value = preferences.getInt("pref_theme", 2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (isThemeAuto()) {
                return 4;
            }
        }

        return value;
    }

    public final boolean isThemeAuto() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getBoolean("pref_theme_auto", true);
    }

    public final void saveRooms(List rooms) {
        Gson gson_parse = new Gson();
        SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("pref_rooms", gson_parse.toJson(rooms));
        edit.apply();
    }

    public final float getVolume() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getFloat("pref_cur_vol", 0.0f);
    }

    public final boolean isMuted() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getBoolean("pref_cur_mute", false);
    }

    public final long getCurrentTvId() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getLong("pref_tv_current", 0);
    }

    public final long getDefaultTvId() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getLong("pref_tv_default", 0);
    }

    public final long getSleepTvId() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getLong("pref_tv_sleep_uuid", 0);
    }

    /**
     * All four values are written in one edit, so the flag, id, IP and MAC change together.
     */
    public final void saveSleepTv(String ip, String mac, long uuid, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();

        edit.putBoolean("pref_tv_sleep", value);
        edit.putLong("pref_tv_sleep_uuid", uuid);
        edit.putString("pref_tv_sleep_ip", ip);
        edit.putString("pref_tv_sleep_mac", mac);

        edit.apply();
    }

    /**
     * Each TV id gets its own preference file; for example, id 42 uses pref_apps_42.dat. A null
     * list removes the key, and getApps then returns an empty list.
     */
    public final void saveApps(long id, List value) {
        Gson gson_parse = new Gson();
        SharedPreferences preferences = context.getSharedPreferences(String.format("pref_apps_%1$s.dat", id), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("pref_apps", value == null ? null : gson_parse.toJson(value));
        edit.apply();
    }

    /**
     * Same per-id file scheme as saveApps, with pref_channels_<id>.dat and the pref_channels key.
     */
    public final void saveChannels(long id, List value) {
        Gson gson_parse = new Gson();
        SharedPreferences preferences = context.getSharedPreferences(String.format("pref_channels_%1$s.dat", id), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("pref_channels", value == null ? null : gson_parse.toJson(value));
        edit.apply();
    }

    /**
     * Returns null if nothing was saved for this screen; otherwise Gson rebuilds the ChannelInfo
     * from the JSON written by saveTmpChannel.
     */
    public final ChannelInfo getTmpChannel(int screen) {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);

        String json = preferences.getString("pref_channel_tmp" + screen, null);
        if (json == null) {
            return null;
        }

        Gson gson_parse = new Gson();
        return gson_parse.fromJson(json, ChannelInfo.class);
    }

    public final boolean isAppPowerOn() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getBoolean("pref_app_power", false);
    }

    public final long getAppPowerId() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getLong("pref_app_power_id", -1);
    }

    /**
     * On the first call, with no stored rooms, this seeds the list from the default room resources
     * and saves it, so later calls read the stored copy. The stored list is parsed as str_room,
     * but the return type is the raw List.
     */
    public final List getRooms() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);

        String _rooms = preferences.getString("pref_rooms", null);
        if (_rooms == null) {
            List<str_room> rooms = new ArrayList<>();

            String[] room_values = context.getResources().getStringArray(R.array.room_default);
            int[] room_values_id = context.getResources().getIntArray(R.array.room_id_default);

            // The loop is bounded by the id array, so the name array must have at least as many
            // entries or it throws an index error.
            for (int i = 0; i < room_values_id.length; i++) {
                rooms.add( new str_room(room_values_id[i], room_values[i]) );
            }

            saveRooms(rooms);

            return rooms;
        }
        else {
            Gson gson_parse = new Gson();
            List rooms = gson_parse.fromJson(_rooms, new TypeToken<List<str_room>>() {}.getType());
            return rooms;
        }
    }

    /**
     * Copies every room whose isRemove() is false, in stored order, into a new list; callers may
     * change the result freely.
     */
    public final ArrayList<str_room> getVisibleRooms() {
        List<str_room> rooms = getRooms();
        ArrayList<str_room> rr = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            if (!rooms.get(i).isRemove()) rr.add(rooms.get(i));
        }
        return rr;
    }

    public final boolean isDebug() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getBoolean("pref_debug", false);
    }

    public final boolean isCustomisePremium() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        return preferences.getBoolean("pref_premium_customise", false);
    }

    /**
     * The cache counts only on the day it was written: both timestamps are formatted as
     * day-month-year in the device's default time zone. An entry written at 23:59 is already null
     * at 00:01 the next day. With no timestamp, time 0 formats to a past date, so the result is
     * null.
     */
    public final str_api_apps getCachedServerApps() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SharedPreferences preferences = context.getSharedPreferences("pref_server_app", Context.MODE_PRIVATE);
        String current = sdf.format(preferences.getLong("pref_apps_time", 0));
        String now = sdf.format(System.currentTimeMillis());
        if (!current.equals(now)) {
            return null;
        }
        else {
            String cached = preferences.getString("pref_apps", null);
            if (cached == null) {
                return null;
            }
            Gson gson_parse = new Gson();
            return gson_parse.fromJson(cached, str_api_apps.class);
        }
    }

    /**
     * Chooses among four results from the entry's age. With no entry or the stored
     * {"isUpCache":false}, and more than two days old, it returns str_api_channel_icon(true). Any
     * stored entry older than seven days also gives true. A missing entry at most two days old
     * gives false, and anything else is parsed from JSON.
     */
    public final str_api_channel_icon getChannelIcon(String key) {
        SharedPreferences preferences = context.getSharedPreferences("ch_cache.dat", Context.MODE_PRIVATE);
        long time = preferences.getLong("pref_channels_" + key + "_time", 0);
        String cached = preferences.getString("pref_channels_" + key, null);
        long now = System.currentTimeMillis();

        // A key never written has time 0, so now minus time is far above two days, and such a key
        // returns true on the first branch.
        if ((cached == null || cached.equals("{\"isUpCache\":false}")) && (now - time) > AlarmManager.INTERVAL_DAY * 2) {
            return new str_api_channel_icon(true);
        }
        else if (cached != null && (now - time) > AlarmManager.INTERVAL_DAY * 7) {
            return new str_api_channel_icon(true);
        }
        else if (cached == null) {
            return new str_api_channel_icon(false);
        }
        else {
            Gson gson_parse = new Gson();
            return gson_parse.fromJson(cached, str_api_channel_icon.class);
        }
    }

    /**
     * Returns an empty list when nothing is stored for this id; otherwise Gson parses the JSON
     * written by saveApps as a list of AppInfo.
     */
    public final List getApps(long id) {
        SharedPreferences preferences = context.getSharedPreferences(String.format("pref_apps_%1$s.dat", id), Context.MODE_PRIVATE);
        String _rooms = preferences.getString("pref_apps", null);
        if (_rooms == null) {
            return new ArrayList<>();
        }
        else {
            Gson gson_parse = new Gson();
            return gson_parse.fromJson(_rooms, new TypeToken<List<AppInfo>>() {}.getType());
        }
    }

    /**
     * Mirrors getApps for channels, reading the file written by saveChannels.
     */
    public final List getChannels(long id) {
        SharedPreferences preferences = context.getSharedPreferences(String.format("pref_channels_%1$s.dat", id), Context.MODE_PRIVATE);
        String _rooms = preferences.getString("pref_channels", null);
        if (_rooms == null) {
            return new ArrayList<>();
        } else {
            Gson gson_parse = new Gson();
            return gson_parse.fromJson(_rooms, new TypeToken<List<ChannelInfo>>() {
            }.getType());
        }
    }

    /**
     * If the JSON is malformed or an element fails to parse, the error is logged and the sources
     * parsed before it are returned.
     */
    public final ArrayList<ExternalInputInfo> loadCachedSources() {
        final SharedPreferences preferences = context.getSharedPreferences("pref_cache_sources.dat", Context.MODE_PRIVATE);
        String _shortcuts = preferences.getString("pref_sources", null);
        if (_shortcuts == null) {
            return new ArrayList<>();
        }

        ArrayList<ExternalInputInfo> apps = new ArrayList<>();
        try {
            JSONArray json_string = new JSONArray(_shortcuts);
            for (int i = 0; i < json_string.length(); i++) {
                apps.add(new ExternalInputInfo(json_string.getJSONObject(i)));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return apps;
    }

    /**
     * The key is the id appended with no separator; for example, id 5 reads pref_channels5 from
     * pref_cache_channels.dat. A parse failure returns the channels read so far.
     */
    public final ArrayList<ChannelInfo> loadCachedChannels(long id) {
        final SharedPreferences preferences = context.getSharedPreferences("pref_cache_channels.dat", Context.MODE_PRIVATE);
        String _shortcuts = preferences.getString("pref_channels" + id, null);
        if (_shortcuts == null) {
            return new ArrayList<>();
        }

        ArrayList<ChannelInfo> apps = new ArrayList<>();
        try {
            JSONArray json_string = new JSONArray(_shortcuts);
            for (int i = 0; i < json_string.length(); i++) {
                apps.add(new ChannelInfo(json_string.getJSONObject(i)));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return apps;
    }

    /**
     * Shares pref_cache_app.dat with the shortcuts cache; only the key prefix (pref_apps versus
     * pref_shortcutV1) keeps the two apart.
     */
    public final ArrayList<AppInfo> loadCachedApps(long id) {
        final SharedPreferences preferences = context.getSharedPreferences("pref_cache_app.dat", Context.MODE_PRIVATE);
        String _shortcuts = preferences.getString("pref_apps" + id, null);
        if (_shortcuts == null) {
            return new ArrayList<>();
        }

        ArrayList<AppInfo> apps = new ArrayList<>();
        try {
            JSONArray json_string = new JSONArray(_shortcuts);
            for (int i = 0; i < json_string.length(); i++) {
                apps.add(new AppInfo(json_string.getJSONObject(i)));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return apps;
    }

    /**
     * Reads the list written by saveShortcuts for the same id; a partial parse failure keeps the
     * entries read before it.
     */
    public final ArrayList<AppInfo> loadCachedShortcuts(long id) {
        final SharedPreferences preferences = context.getSharedPreferences("pref_cache_app.dat", Context.MODE_PRIVATE);
        String _shortcuts = preferences.getString("pref_shortcutV1" + id, null);
        if (_shortcuts == null) {
            return new ArrayList<>();
        }

        ArrayList<AppInfo> apps = new ArrayList<>();
        try {
            JSONArray json_string = new JSONArray(_shortcuts);
            for (int i = 0; i < json_string.length(); i++) {
                apps.add(new AppInfo(json_string.getJSONObject(i)));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return apps;
    }

    /**
     * Rebuilds each TV from the objects written by toTvJson and attaches either a WebOS or a
     * Netcast service. Missing mac, ipManual and icon fall back to the all-zero MAC string, null
     * and 0. The try wraps the whole loop, so one bad entry makes the method return an empty list,
     * not a partial one.
     */
    public final ArrayList<str_tv> getDevices() {
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        String _devices = preferences.getString("pref_devices", null);
        if (_devices == null) {
            return new ArrayList<>();
        }

        try {
            ArrayList<str_tv> assigned_devices = new ArrayList<>();
            JSONArray json_array = new JSONArray(_devices);  // json object
            for (int i = 0; i < json_array.length(); i++) {
                JSONObject jsonBuild = json_array.getJSONObject(i);

                int room = jsonBuild.getInt("room");
                String mac = jsonBuild.has("mac") ? jsonBuild.getString("mac") : "00:00:00:00:00:00";
                String ip_manual = jsonBuild.has("ipManual") ? jsonBuild.getString("ipManual") : null;
                long id = jsonBuild.getLong("list_id");
                int icon = jsonBuild.has("icon") ? jsonBuild.getInt("icon") : 0;

                // rebuild device
                JSONObject json_device = jsonBuild.getJSONObject("device");
                ConnectableDevice tv_device = new ConnectableDevice(json_device);

                // The presence of lg_Service_description picks the WebOS branch. Any other entry
                // is treated as Netcast and must have the nc_* keys, or getJSONObject throws.
                if (jsonBuild.has("lg_Service_description")) {
                    JSONObject sd = jsonBuild.getJSONObject("lg_Service_description");
                    JSONObject sc = jsonBuild.getJSONObject("lg_Service_config");
                    String ck = jsonBuild.getString("lg_Client_key");

                    ServiceDescription serviceDescription = new ServiceDescription(sd);
                    WebOSTVServiceConfig wos_scc = new WebOSTVServiceConfig(sc);

                    WebOSTVService tv_ideo = new WebOSTVService(serviceDescription, wos_scc);
                    tv_ideo.setClientKey(ck);

                    tv_device.addService(tv_ideo);
                } else {
                    JSONObject sd = jsonBuild.getJSONObject("nc_Service_description");
                    JSONObject sc = jsonBuild.getJSONObject("nc_Service_config");
                    JSONObject ck = jsonBuild.getJSONObject("nc_Client_key");

                    ServiceDescription serviceDescription = new ServiceDescription(sd);
                    // The Netcast config is built from nc_Client_key, which toTvJson fills with
                    // the full config object.
                    NetcastTVServiceConfig netcastTVServiceConfig = new NetcastTVServiceConfig(ck);

                    NetcastTVService tv_nectcast = new NetcastTVService(serviceDescription, netcastTVServiceConfig);
                    tv_device.addService(tv_nectcast);
                }

                str_tv tv = new str_tv(tv_device, mac, room, icon, id, ip_manual);
                assigned_devices.add(tv);
            }

            return assigned_devices;
        }
        catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * A TV that toTvJson cannot write is left out. If serialization throws partway, the error is
     * logged and the array built so far still overwrites the stored list.
     */
    public final void saveDevices(ArrayList<str_tv> devices) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < devices.size(); i++) {
                JSONObject tvJson = toTvJson(devices.get(i));
                if (tvJson != null) {
                    array.put(tvJson);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();

            FL.d("pref", "error setDevices: " + e.getMessage());
        }

        SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("pref_devices", array.toString());
        edit.apply();
    }

    /**
     * Any exception during serialization is logged and nothing is written, so the earlier shortcut
     * list for this id stays in place.
     */
    public final void saveShortcuts(ArrayList<AppInfo> apps, long id) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < apps.size(); i++) {
                jsonArray.put(apps.get(i).toJSONObject());
            }
            SharedPreferences preferences = context.getSharedPreferences("pref_cache_app.dat", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("pref_shortcutV1" + id, jsonArray.toString());
            edit.apply();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveWidgetMode(int mo) {
        SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("pref_widget_mode", mo);
        edit.apply();
    }

    /**
     * Each check must pass in order. The first call only records the install time and returns
     * false. After that it needs at least one saved TV, pref_api_works set to true, at least a day
     * since that first call, and more than 60 days since the time stored under the key built from
     * requestCode. If no time is stored there it reads 0, so that last check passes.
     */
    public final boolean shouldShowPrompt(int requestCode) {
        final SharedPreferences prefs = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);

        long aLong = prefs.getLong("pref_app_installV2", 0);
        if (aLong == 0) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("pref_app_installV2", System.currentTimeMillis());
            edit.apply();
            return false;
        }

        // Parses the whole stored device list only to count it.
        if (getDevices().size() == 0) {
            return false;
        }

        boolean api_works = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_api_works", false);
        if (!api_works) {
            return false;
        }

        long diff = System.currentTimeMillis() - aLong;
        if (diff < AlarmManager.INTERVAL_DAY) {    // more than 24 hours
            return false;
        }

        // For example, first called at time T, then called at T plus 25 hours with a TV saved, the
        // API flag set and nothing stored under this key: diff2 is far above 60 days, so it
        // returns true.
        long aLong2 = prefs.getLong(com.google.android.gms.internal.ads.PromptKeys.dismissedAt(requestCode), 0);
        long diff2 = System.currentTimeMillis() - aLong2;
        return diff2 > TimeUnit.DAYS.toMillis(60);
    }

}
