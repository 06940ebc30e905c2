/*
 * Immutable bundle of four values fixed in the constructor. The getters add no logic, so the
 * choice between a value given here and a stored default is made by the report code.
 */
package com.tencent.b.a;

/**
 * Per-report settings. Empty values leave the defaults read from the context.
 */
public final class w {
    private final String appVersion;
    private final String appKey;
    private final String channel;
    private final boolean important;

    public w(String appVersion, String appKey, String channel, boolean important) {
        this.appVersion = appVersion;
        this.appKey = appKey;
        this.channel = channel;
        this.important = important;
    }

    public final String b() {
        return appVersion;
    }

    public final String c() {
        return appKey;
    }

    public final String d() {
        return channel;
    }

    public final boolean e() {
        return important;
    }
}
