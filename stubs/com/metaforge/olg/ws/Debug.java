// Stand-in for the maker's com.metaforge library (can't be had): the debug switch.
package com.metaforge.olg.ws;

/**
 * Holds the switch that turns on debug output.
 */
public final class Debug {
    /** True to turn on debug output. */
    public static boolean enabled = false;

    private Debug() {
    }
}
