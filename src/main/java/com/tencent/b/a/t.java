/*
 * Reads named string settings from the private preferences file PREFS. Every getter opens the file
 * afresh, so values that ai or the tests write there are seen at once.
 */
package com.tencent.b.a;

import android.content.Context;

/**
 * Settings kept in one preferences file; each is null when absent.
 */
public final class t {
    /**
     * Package-private so that ai can keep its uid in the same file.
     */
    static final String PREFS = "com.tencent.b.a";

    private static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    /** App key. */
    public static String a(Context context) {
        return get(context, "appkey");
    }

    /** Channel. */
    public static String b(Context context) {
        return get(context, "channel");
    }

    /** Custom user id. */
    public static String d(Context context) {
        return get(context, "cui");
    }

    /** Stored device id. */
    public static String e(Context context) {
        return get(context, "mid");
    }
}
