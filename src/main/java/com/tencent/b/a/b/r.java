package com.tencent.b.a.b;

import org.json.JSONException;
import org.json.JSONObject;

public final class r {
    /** Puts a non-empty value; an empty or null one leaves the key out. */
    public static void a(JSONObject jsonobject, String key, String value) throws JSONException {
        if (l.c(value)) {
            jsonobject.put(key, value);
        }
    }
}
