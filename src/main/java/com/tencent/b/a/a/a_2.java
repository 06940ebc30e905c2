package com.tencent.b.a.a;

import android.content.Context;

import com.tencent.b.a.v;
import com.tencent.b.a.w;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 extends d_2 {
    
    protected b_2 a = new b_2();

    
    private long m = -1;

    
    public a_2(Context context, int event_id, String eventKey, w config) {
        super(context, event_id, config);
        
        a.a = eventKey;
    }

    
    public final b_2 a() {
        return a;
    }

    
    @Override
    public final boolean a(JSONObject jsonobject)
            throws JSONException {
        
        jsonobject.put("ei", a.a);
        // "du" is sent only for a positive duration, so the default -1 leaves it out.
        if (m > 0)
            jsonobject.put("du", m);

        
        // The "ar" payload wins when a.b is set; otherwise the key-value object a.c is sent under
        // "kv".
        Object value = a.b;
        String key = "ar";
        if (value == null) {
            key = "kv";
            value = a.c;
        }
        // Merge the properties configured for this event into the key-value payload
        if(a.b == null && a.a != null){
            Properties props = v.a(a.a);
            if(props != null && props.size() > 0){
                // An empty a.c is replaced outright by the properties; otherwise each property is
                // added, overwriting any key with the same name.
                if(a.c == null || a.c.length() == 0){
                    a.c = new JSONObject(props);
                }else{
                    Set<Map.Entry<Object,Object>> entrySet = props.entrySet();
                    for(Map.Entry<Object,Object> entry : entrySet){
                        try {
                            a.c.put(entry.getKey().toString(),entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Re-read a.c, because the block above may have replaced it with a new object.
            key = "kv";
            value = a.c;
        }
        
        jsonobject.put(key, value);

        return true;
    }

    
    @Override
    public final e b() {
        return e.CUSTOM;
    }
}
