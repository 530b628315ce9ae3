// Stand-in for the maker's com.metaforge library (can't be had): string helpers.
package com.metaforge.util;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
