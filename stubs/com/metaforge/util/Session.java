// Stand-in for the maker's com.metaforge library (can't be had): a connection messages are sent over.
package com.metaforge.util;

/**
 * Sends messages to the server: a type byte and its text.
 */
public interface Session {
    void send(byte type, String text);
}
