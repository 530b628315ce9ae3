// Stand-in for the maker's com.metaforge library (can't be had): wire protocol constants.
package com.metaforge.olg.ws;

/**
 * Constants of the line protocol between client and server.
 */
public final class Protocol {
    /** Separates the fields of a message text. */
    public static final String SPACE_STR = " ";

    private Protocol() {
    }
}
