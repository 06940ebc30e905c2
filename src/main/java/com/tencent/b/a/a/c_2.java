package com.tencent.b.a.a;

import android.content.Context;

import com.tencent.b.a.b.r;
import com.tencent.b.a.w;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 extends d_2 {

    private String stackTrace; 
    private int errorType; 
    private int n = 100; 
    private Thread thread = null;

    public c_2(Context context, int eventId, Throwable throwable,
                      w config) {
        super(context, eventId, config);
        // Type 0x63 is used when a config is given; the thread constructor uses type 2 with a null
        // config.
        setError(0x63, throwable); 
    }

    public c_2(Context context, int eventId, Throwable throwable,
                      Thread thread) {
        super(context, eventId, null); 
        setError(2, throwable);
        this.thread = thread;
    }

    /**
     * A null throwable leaves stackTrace null and errorType at 0, so "ea" is sent as 0 with no
     * trace.
     */
    private void setError(int type, Throwable throwable) {
        if (null == throwable) {
            return;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);

        stackTrace = writer.toString();
        errorType = type;
        printWriter.close();
    }

    @Override
    public final boolean a(JSONObject jsonobject)
            throws JSONException {
        r.a(jsonobject, "er", stackTrace);
        jsonobject.put("ea", errorType);
        // Only types 2 and 3 get the extra report built from the context and thread; thread is null
        // for the config constructor.
        if (errorType == 2 || errorType == 3) {
            com.tencent.b.a.b.d_2 reporter = new com.tencent.b.a.b.d_2(context);
            reporter.a(jsonobject, thread);
        }
        return true;
    }

    @Override
    public final e b() {
        return e.ERROR;
    }
}
