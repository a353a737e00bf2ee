// Stand-in for the app variant's ConnectPreferences (Connect SDK): the MAC addresses of the TVs discovery has seen,
// by IP address, kept in the SharedPreferences file "connect_sdk.dat".
package com.connectsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class ConnectPreferences {
    private final SharedPreferences preferences;

    public ConnectPreferences(Context context) {
        preferences = context.getSharedPreferences("connect_sdk.dat", Context.MODE_PRIVATE);
    }

    public String getMacAddress(String ip) {
        return preferences.getString("mac_" + ip, null);
    }

    public void setMacAddress(String ip, String mac) {
        preferences.edit().putString("mac_" + ip, mac).apply();
    }
}
