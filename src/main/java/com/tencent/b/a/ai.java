/*
 * Builds the user record from one process-wide singleton. The uid is read from the private
 * preferences, or made and committed on first use. The MAC comes from the Wi-Fi service when one
 * is present. b is synchronized, so two concurrent first calls on the singleton cannot store two
 * different uids.
 */
package com.tencent.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.b.a.b.c_2;

import java.util.UUID;

/**
 * Keeps the user: a random uid made once and stored in the preferences.
 */
public final class ai {
    private static ai instance;

    public static synchronized ai a(Context context) {
        if (instance == null) {
            instance = new ai();
        }
        return instance;
    }

    /** The user; its type is 0 when the uid was made by this call, 1 when read back. */
    public final synchronized c_2 b(Context context) {
        SharedPreferences pref = context.getSharedPreferences(t.PREFS, Context.MODE_PRIVATE);
        String uid = pref.getString("uid", null);
        int type = 1;
        if (uid == null) {
            // Removing the dashes leaves the 32 hex digits of a random UUID.
            uid = UUID.randomUUID().toString().replace("-", "");
            pref.edit().putString("uid", uid).commit();
            type = 0;
        }
        String mac = null;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service or connection info leaves mac null, and the record is still
        // built.
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info != null) {
            mac = info.getMacAddress();
        }
        return new c_2(uid, mac, type);
    }
}
