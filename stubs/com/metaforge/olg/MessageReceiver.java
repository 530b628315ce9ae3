// Stand-in for the maker's com.metaforge library (can't be had): marker of a server message receiver.
package com.metaforge.olg;

/**
 * Marks an object that takes messages from the server.
 */
public interface MessageReceiver {
}
