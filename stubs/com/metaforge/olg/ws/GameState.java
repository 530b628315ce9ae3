// Stand-in for the maker's com.metaforge library (can't be had): the raw game state a command carries.
package com.metaforge.olg.ws;

/**
 * A game state made from the raw bytes of a server command and the event it starts at.
 */
public class GameState {
    private final byte[] data;
    private final int startEvent;

    public GameState(byte[] data, int startEvent) {
        this.data = data == null ? new byte[0] : data.clone();
        this.startEvent = startEvent;
    }
}
