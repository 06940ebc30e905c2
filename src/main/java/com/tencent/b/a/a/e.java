/*
 * Each report kind is bound at construction to a fixed integer code, which a() returns unchanged.
 */
package com.tencent.b.a.a;

/**
 * Report types; a() is the code sent as "et".
 */
public enum e {
    SESSION_ENV(2),
    ERROR(3),
    CUSTOM(1000),
    NETWORK_DETECTOR(1005);

    private final int code;

    e(int code) {
        this.code = code;
    }

    public final int a() {
        return code;
    }
}
