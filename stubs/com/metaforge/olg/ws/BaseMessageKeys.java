// Stand-in for the maker's com.metaforge library (can't be had): base of the message key holders.
package com.metaforge.olg.ws;

/**
 * Base of the classes that hold message bundle keys as constants.
 */
public class BaseMessageKeys {
    public BaseMessageKeys() {
    }
}
