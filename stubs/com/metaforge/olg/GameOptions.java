// Stand-in for the maker's com.metaforge library (can't be had): the options a saved game was played with.
package com.metaforge.olg;

import java.io.Serializable;

/**
 * The option flags and the board orientation of a recorded game.
 */
public class GameOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int flags;
    private final int boardOrientation;

    public GameOptions(int flags, int boardOrientation) {
        this.flags = flags;
        this.boardOrientation = boardOrientation;
    }

    public int getFlags() {
        return flags;
    }

    public int getBoardOrientation() {
        return boardOrientation;
    }
}
