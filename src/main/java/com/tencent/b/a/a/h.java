/*
 * Event whose b() returns SESSION_ENV, so the base omits "av" and "ch". On top of the base fields
 * it adds the user type, an optional "cfg" object and an "ncts" flag when l.u holds. A separate
 * com.tencent.b.a.b.d_2 instance then writes its own fields.
 */
package com.tencent.b.a.a;

import android.content.Context;

import com.tencent.b.a.b.l;
import com.tencent.b.a.w;

import org.json.JSONException;
import org.json.JSONObject;

public final class h extends d_2 {

    private JSONObject extraConfig = null;
    
    private com.tencent.b.a.b.d_2 deviceEnv = null;

    public h(Context context, int eventId,
                           JSONObject extraConfig, w config) {
        super(context, eventId, config);
        // Created once per event. a() later calls it with a null thread.
        this.deviceEnv = new com.tencent.b.a.b.d_2(context);
        this.extraConfig = extraConfig;
    }

    @Override
    public final boolean a(JSONObject jsonobject)
            throws JSONException {
        if (null != user) {
            jsonobject.put("ut", user.d());
        }
        if (null != extraConfig) {
            jsonobject.put("cfg", extraConfig);
        }

        if (l.u(context)) {
            jsonobject.put("ncts", 1);
        }

        deviceEnv.a(jsonobject, null);
        return true;
    }

    @Override
    public final e b() {
        return e.SESSION_ENV;
    }
}
