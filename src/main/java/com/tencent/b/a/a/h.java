package com.tencent.b.a.a;

import android.content.Context;

import com.tencent.b.a.b.l;
import com.tencent.b.a.w;

import org.json.JSONException;
import org.json.JSONObject;

public final class h extends d_2 {

    private JSONObject m = null;
    
    private com.tencent.b.a.b.d_2 a = null;

    /**
     * extraConfig may be null; it is then left out of the payload.
     */
    public h(Context context, int eventId,
                           JSONObject extraConfig, w config) {
        super(context, eventId, config);
        this.a = new com.tencent.b.a.b.d_2(context);
        this.m = extraConfig;
    }

    @Override
    public final boolean a(JSONObject jsonobject)
            throws JSONException {
        if (null != e_3) {
            jsonobject.put("ut", e_3.d());
        }
        if (null != m) {
            jsonobject.put("cfg", m);
        }

        if (l.u(l_3)) {
            jsonobject.put("ncts", 1);
        }

        // Passes null as the thread, unlike c_2, which passes its crash thread.
        a.a(jsonobject, null);
        return true;
    }

    @Override
    public final e b() {
        return e.SESSION_ENV;
    }
}
