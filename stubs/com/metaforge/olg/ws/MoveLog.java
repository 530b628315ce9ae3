// Stand-in for the maker's com.metaforge library (can't be had): the log of a turn's moves.
package com.metaforge.olg.ws;

/**
 * The log kept for the moves of a turn.
 */
public class MoveLog {
    public MoveLog() {
    }
}
