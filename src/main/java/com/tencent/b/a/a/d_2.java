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

    protected String b = null; 
    
    protected long c; 
    protected int d; 
    protected int f; 
    protected com.tencent.b.a.b.c_2 e_3 = null; 
    protected String g = null; 
    protected String h_3 = null; 
    protected String i = null; 
    
    protected Context l_3;
    
    private w a = null; 
    protected boolean k = false; 
    protected static String j; 

    /**
     * Values read from the context are the defaults. A non-null config overrides b, h_3 and i only
     * where l.c accepts its value, and always sets k.
     */
    d_2(Context context, int eventId,
              w config) {
        this.l_3 = context;
        // Timestamp in whole seconds, e.g. 12345 ms becomes 12.
        c = System.currentTimeMillis() / 1000L;
        this.d = eventId;
        h_3 = t.b(context);
        i = l.i(context);
        b = t.a(context);
        
        
         
        if (null != config) {
            this.a = config;
            if (l.c(config.c())) {
                b = config.c();
            }

            if (l.c(config.d())) {
                h_3 = config.d();
            }

            if (l.c(config.b())) {
                i = config.b();
            }

            k = config.e();
        }

        g = t.d(context);

        e_3 = ai.a(context).b(context);

        
        // This calls the subclass's b() from the base constructor, before subclass fields are
        // initialised, so b() must not depend on them. Network-detector events use the negated
        // type code instead.
        f = b() != e.NETWORK_DETECTOR ? l.p(context).intValue()
                : -e.NETWORK_DETECTOR.a();

        
        // j is static and shared by all events. It is kept if h.b accepts it, otherwise re-read
        // from t.e, otherwise set to "0".
        if (com.tencent.a.a.a.a.h.b(j) || l.c(j = t.e(context))) {
            
        } else {
            j = "0";
        }
    }

    /**
     * Any exception, including one from the subclass a(), yields false; fields already written
     * stay in jsonobject.
     */
    private boolean b(JSONObject jsonobject) {
        boolean result;
        try {
            r.a(jsonobject, "ky", b);
            jsonobject.put("et", b().a());
            if (e_3 != null) {
                jsonobject.put("ui", e_3.a());
                r.a(jsonobject, "mc", e_3.b());

                int i = e_3.d();
                jsonobject.put("ut", i);
                if (0 == i && l.s(l_3) == 1) {
                    jsonobject.put("ia", 1);
                }
            }

            r.a(jsonobject, "cui", g);
            // Session-env events leave out "av" and "ch".
            if (b() != e.SESSION_ENV) {
                r.a(jsonobject, "av", this.i);
                r.a(jsonobject, "ch", h_3);
            }

            if (k) {
                jsonobject.put("impt", 1);
            }

            
            r.a(jsonobject, "mid", j);
            jsonobject.put("idx", f);
            jsonobject.put("si", d);
            jsonobject.put("ts", c);
            
            jsonobject.put("dts", l.a(l_3, false));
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
        return c;
    }

    public final w d() {
        return a;
    }

    public final Context e() {
        return l_3;
    }

    public final boolean f() {
        return k;
    }

    /**
     * The result of b is ignored, so a failed build still returns the partly filled JSON.
     */
    public final String g() {
        try {
            JSONObject jsonObject = new JSONObject();
            b(jsonObject);
            return jsonObject.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
