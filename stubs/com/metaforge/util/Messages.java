// Stand-in for the maker's com.metaforge library (can't be had): message text lookup.
package com.metaforge.util;

/**
 * Looks up message texts in the bundle {@code messages}, in the Localizer's locale.
 */
public final class Messages {
    private Messages() {
    }

    /** The text of a key, or null when the bundle has none. */
    public static String get(String key) {
        return Localizer.get(key);
    }
}
