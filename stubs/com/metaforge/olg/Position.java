// Stand-in for the maker's com.metaforge library (can't be had): the position part of a game state.
package com.metaforge.olg;

import java.io.Serializable;

/**
 * Where a game stands: the turn it is at.
 */
public class Position implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int turn;

    public Position(int turn) {
        this.turn = turn;
    }

    public int getTurn() {
        return turn;
    }
}
