// Stand-in for the maker's com.metaforge library (can't be had): an item sent to the server.
package com.metaforge.olg.ws;

/**
 * An item the client sends to the server; its toString() is the text sent.
 */
public interface GameItem {
}
