package com.tencent.b.a.a;

import android.content.Context;

import com.tencent.b.a.b.r;
import com.tencent.b.a.w;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 extends d_2 {

    private String a; 
    private int m; 
    private int n = 100; 
    private Thread o = null;

    public c_2(Context context, int eventId, Throwable throwable,
                      w config) {
        super(context, eventId, config);
        // Type 0x63 is used when a config is given; the thread constructor uses type 2 with a null
        // config.
        a(0x63, throwable); 
    }

    public c_2(Context context, int eventId, Throwable throwable,
                      Thread thread) {
        super(context, eventId, null); 
        a(2, throwable);
        this.o = thread;
    }

    /**
     * A null throwable leaves a null and m at 0, so "ea" is sent as 0 with no trace.
     */
    private void a(int type, Throwable throwable) {
        if (null == throwable) {
            return;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);

        a = writer.toString();
        m = type;
        printWriter.close();
    }

    @Override
    public final boolean a(JSONObject jsonobject)
            throws JSONException {
        r.a(jsonobject, "er", a);
        jsonobject.put("ea", m);
        // Only types 2 and 3 get the extra report built from the context and thread o; o is null
        // for the config constructor.
        if (m == 2 || m == 3) {
            com.tencent.b.a.b.d_2 reporter = new com.tencent.b.a.b.d_2(l_3);
            reporter.a(jsonobject, o);
        }
        return true;
    }

    @Override
    public final e b() {
        return e.ERROR;
    }
}
