// Stand-in for the maker's com.metaforge library (can't be had): message keys of the option flags.
package com.metaforge.olg.ws;

/**
 * Message bundle keys of the option flags' descriptions; the options panel pairs each with a flag
 * bit value.
 */
public enum FlagKey {
    a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q
}
