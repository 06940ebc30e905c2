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
    
    protected b_2 payload = new b_2();

    
    private long duration = -1;

    
    public a_2(Context context, int eventId, String eventKey, w config) {
        super(context, eventId, config);
        
        payload.a = eventKey;
    }

    
    public final b_2 a() {
        return payload;
    }

    
    @Override
    public final boolean a(JSONObject jsonobject)
            throws JSONException {
        
        jsonobject.put("ei", payload.a);
        // "du" is sent only for a positive duration, so the default -1 leaves it out.
        if (duration > 0)
            jsonobject.put("du", duration);

        
        // The "ar" payload wins when payload.b is set; otherwise the key-value object payload.c is
        // sent under "kv".
        Object value = payload.b;
        String key = "ar";
        if (value == null) {
            key = "kv";
            value = payload.c;
        }
        // Merge the properties configured for this event into the key-value payload
        if(payload.b == null && payload.a != null){
            Properties props = v.a(payload.a);
            if(props != null && props.size() > 0){
                // An empty payload.c is replaced outright by the properties; otherwise each property
                // is added, overwriting any key with the same name.
                if(payload.c == null || payload.c.length() == 0){
                    payload.c = new JSONObject(props);
                }else{
                    Set<Map.Entry<Object,Object>> entrySet = props.entrySet();
                    for(Map.Entry<Object,Object> entry : entrySet){
                        try {
                            payload.c.put(entry.getKey().toString(),entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Re-read payload.c, because the block above may have replaced it with a new object.
            key = "kv";
            value = payload.c;
        }
        
        jsonobject.put(key, value);

        return true;
    }

    
    @Override
    public final e b() {
        return e.CUSTOM;
    }
}
