/*
 * Adds device details to a report's JSON, reading the screen from the context held since
 * construction. Values go through r.a, so empty ones are left out. The screen size is the
 * exception: it is always put.
 */
package com.tencent.b.a.b;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device environment of a report.
 */
public final class d_2 {
    private final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    /** Puts model, OS version, screen size and locale, and the thread's name when one is given. */
    public final void a(JSONObject jsonobject, Thread thread) throws JSONException {
        r.a(jsonobject, "md", Build.MODEL);
        r.a(jsonobject, "ov", Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first and height second, so a 320 by 470 screen gives "320*470".
        jsonobject.put("sr", metrics.widthPixels + "*" + metrics.heightPixels);
        r.a(jsonobject, "lg", Locale.getDefault().toString());
        if (thread != null) {
            r.a(jsonobject, "tn", thread.getName());
        }
    }
}
