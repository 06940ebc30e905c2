/*
 * A static, thread-safe map from event key to Properties; a() returns null for any key never put.
 */
package com.tencent.b.a;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Properties kept per custom event key, merged into that event's "kv".
 */
public final class v {
    public static final Map<String, Properties> b = new ConcurrentHashMap<>();

    public static Properties a(String eventKey) {
        return b.get(eventKey);
    }
}
