// Stand-in for the maker's com.metaforge library (can't be had): listener of colour and locale changes.
package com.metaforge.util;

import java.awt.Color;
import java.util.Locale;

/**
 * Told when the colours or the locale of the client change.
 */
public interface AppearanceListener {
    void applyColors(Color background, Color foreground);

    void applyLocale(Locale locale);
}
