/*
 * Abstract base for events that are serialized into one JSON string. The constructor takes
 * snapshots from the context: the timestamp in seconds, the app key, channel, version, user and
 * index, and an optional config can override some of these. Later, g() builds a JSONObject:
 * buildJson writes the shared keys, then the subclass's a(JSONObject) adds its own. The constant a
 * subclass returns from b() decides the index and whether "av" and "ch" are written. The static
 * mid is shared by every instance.
 */
package com.tencent.b.a.a;

import android.content.Context;

import com.tencent.b.a.ai;
import com.tencent.b.a.b.l;
import com.tencent.b.a.b.r;
import com.tencent.b.a.t;
import com.tencent.b.a.w;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class d_2 {

    protected String appKey = null; 
    
    protected long timestamp; 
    protected int eventId; 
    protected int eventIndex; 
    protected com.tencent.b.a.b.c_2 user = null; 
    protected String customUserId = null; 
    protected String channel = null; 
    protected String appVersion = null; 
    
    protected Context context;
    
    private w config = null; 
    protected boolean important = false; 
    protected static String mid; 

    /**
     * Values read from the context are the defaults. A non-null config overrides appKey, channel
     * and appVersion only where l.c accepts its value, and always sets important.
     */
    d_2(Context context, int eventId,
              w config) {
        this.context = context;
        // Milliseconds become whole seconds, for example 1234567 ms gives 1234.
        timestamp = System.currentTimeMillis() / 1000L;
        this.eventId = eventId;
        channel = t.b(context);
        appVersion = l.i(context);
        appKey = t.a(context);
        
        
         
        if (null != config) {
            this.config = config;
            if (l.c(config.c())) {
                appKey = config.c();
            }

            if (l.c(config.d())) {
                channel = config.d();
            }

            if (l.c(config.b())) {
                appVersion = config.b();
            }

            important = config.e();
        }

        customUserId = t.d(context);

        user = ai.a(context).b(context);

        
        // b() is a virtual call made before subclass fields are set, so overrides must return
        // without using those fields. NETWORK_DETECTOR events get the negated value of that
        // constant's a() instead of the l.p counter.
        eventIndex = b() != e.NETWORK_DETECTOR ? l.p(context).intValue()
                : -e.NETWORK_DETECTOR.a();

        
        // mid is static and shared by all events. It is kept if h.b accepts it, otherwise re-read
        // from t.e, otherwise set to "0".
        if (com.tencent.a.a.a.a.h.b(mid) || l.c(mid = t.e(context))) {
            
        } else {
            mid = "0";
        }
    }

    /**
     * All writes share one try, so the first exception stops the fill and returns false, keeping
     * the keys already written.
     */
    private boolean buildJson(JSONObject jsonobject) {
        boolean result;
        try {
            r.a(jsonobject, "ky", appKey);
            jsonobject.put("et", b().a());
            if (user != null) {
                jsonobject.put("ui", user.a());
                r.a(jsonobject, "mc", user.b());

                int userType = user.d();
                jsonobject.put("ut", userType);
                // "ia" is written only when the user type is 0 and l.s returns 1.
                if (0 == userType && l.s(context) == 1) {
                    jsonobject.put("ia", 1);
                }
            }

            r.a(jsonobject, "cui", customUserId);
            // The subclass h returns SESSION_ENV, so its events carry no "av" or "ch".
            if (b() != e.SESSION_ENV) {
                r.a(jsonobject, "av", this.appVersion);
                r.a(jsonobject, "ch", channel);
            }

            if (important) {
                jsonobject.put("impt", 1);
            }

            
            r.a(jsonobject, "mid", mid);
            jsonobject.put("idx", eventIndex);
            jsonobject.put("si", eventId);
            jsonobject.put("ts", timestamp);
            
            jsonobject.put("dts", l.a(context, false));
            // Subclass keys are written last and can overwrite any key above; h writes "ut" again,
            // for example.
            result = a(jsonobject);
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    public abstract e b();

    public abstract boolean a(JSONObject jsonobject)
            throws JSONException;

    public final long c() {
        return timestamp;
    }

    public final w d() {
        return config;
    }

    public final Context e() {
        return context;
    }

    public final boolean f() {
        return important;
    }

    /**
     * The result of buildJson is ignored, so a failed build still returns the partly filled JSON.
     */
    public final String g() {
        // "" is returned only when something throws outside buildJson, such as in toString.
        try {
            JSONObject jsonObject = new JSONObject();
            buildJson(jsonObject);
            return jsonObject.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
