/*
 * Immutable value whose three fields are set once in the constructor. The getters return the
 * fields exactly as given, so a null MAC passes through unchanged.
 */
package com.tencent.b.a.b;

/**
 * A user: a() uid, b() Wi-Fi MAC, d() type (0 new, 1 read back).
 */
public final class c_2 {
    private final String uid;
    private final String mac;
    private final int type;

    public c_2(String uid, String mac, int type) {
        this.uid = uid;
        this.mac = mac;
        this.type = type;
    }

    public final String a() {
        return uid;
    }

    public final String b() {
        return mac;
    }

    public final int d() {
        return type;
    }
}
