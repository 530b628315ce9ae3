// Stand-in for the maker's com.metaforge library (can't be had): a component that follows the locale.
package com.metaforge.util;

import java.util.Locale;

/**
 * A component whose texts follow the locale.
 */
public interface LocaleAware {
    void applyLocale(Locale locale);
}
