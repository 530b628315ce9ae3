// Stand-in for the maker's com.metaforge library (can't be had): the client's locale and its texts.
package com.metaforge.util;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the client's locale, looks texts up in the bundle {@code messages} for it and tells the
 * registered listeners when it changes. Also holds the object the media are loaded from.
 */
public final class Localizer {
    private static final String BUNDLE = "messages";

    private static final List<AppearanceListener> appearanceListeners =
            new CopyOnWriteArrayList<AppearanceListener>();
    private static final List<LocaleListener> localeListeners = new CopyOnWriteArrayList<LocaleListener>();
    private static volatile Locale locale = Locale.getDefault();
    private static volatile Object mediaSource;

    private Localizer() {
    }

    /** The text of a key in the current locale, or null when the bundle has none. */
    public static String get(String key) {
        if (key == null) {
            return null;
        }
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale, Localizer.class.getClassLoader());
            return bundle.containsKey(key) ? bundle.getString(key) : null;
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /** Sets the locale and tells every listener. */
    public static void setLocale(Locale newLocale) {
        locale = newLocale == null ? Locale.getDefault() : newLocale;
        for (AppearanceListener l : appearanceListeners) {
            l.applyLocale(locale);
        }
        for (LocaleListener l : localeListeners) {
            l.updateLabels(locale);
        }
    }

    public static void addListener(AppearanceListener listener) {
        if (listener != null && !appearanceListeners.contains(listener)) {
            appearanceListeners.add(listener);
        }
    }

    public static void removeListener(AppearanceListener listener) {
        appearanceListeners.remove(listener);
    }

    public static void addListener(LocaleListener listener) {
        if (listener != null && !localeListeners.contains(listener)) {
            localeListeners.add(listener);
        }
    }

    public static void removeListener(LocaleListener listener) {
        localeListeners.remove(listener);
    }

    /** The object the media are loaded from, or null when none is set. */
    public static Object getMediaSource() {
        return mediaSource;
    }

    public static void setMediaSource(Object source) {
        mediaSource = source;
    }
}
