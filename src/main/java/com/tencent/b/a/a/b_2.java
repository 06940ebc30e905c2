/*
 * A mutable holder with public fields, each null until a caller assigns it after construction.
 */
package com.tencent.b.a.a;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A custom event's payload: a is the event key, b is sent as "ar", c as "kv".
 */
public final class b_2 {
    public String a;
    public JSONArray b;
    public JSONObject c;
}
