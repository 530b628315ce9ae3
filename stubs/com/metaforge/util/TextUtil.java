// Stand-in for the maker's com.metaforge library (can't be had): text helpers.
package com.metaforge.util;

/**
 * Text helpers.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
