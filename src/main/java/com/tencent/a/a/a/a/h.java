/*
 * Holds one static predicate for screening id strings, with no state.
 */
package com.tencent.a.a.a.a;

public final class h {
    /** True for a usable device id: non-empty and not "0". */
    public static boolean b(String id) {
        return id != null && id.length() > 0 && !"0".equals(id);
    }
}
