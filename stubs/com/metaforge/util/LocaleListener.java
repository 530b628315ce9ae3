// Stand-in for the maker's com.metaforge library (can't be had): listener of locale changes.
package com.metaforge.util;

import java.util.Locale;

/**
 * Told to relabel itself when the locale changes.
 */
public interface LocaleListener {
    void updateLabels(Locale locale);
}
