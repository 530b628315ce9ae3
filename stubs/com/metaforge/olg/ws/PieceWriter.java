// Stand-in for the maker's com.metaforge library (can't be had): a sink for placed pieces.
package com.metaforge.olg.ws;

/**
 * Takes the placed pieces of a board, one call per piece.
 */
public interface PieceWriter {
    /** Writes the piece in the given slot (side * 40 + index) at the given square. */
    void write(short slot, byte col, byte row);
}
