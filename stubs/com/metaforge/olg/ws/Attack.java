// Stand-in for the maker's com.metaforge library (can't be had): the last attack of a replay.
package com.metaforge.olg.ws;

import java.io.Serializable;

/**
 * An attack seen in a replay: the piece it revealed (the defender), or none.
 */
public class Attack implements Serializable {
    private static final long serialVersionUID = 1L;

    private final GamePiece revealedPiece;

    public Attack(GamePiece revealedPiece) {
        this.revealedPiece = revealedPiece;
    }

    /** The defender of the attack, or null when there was no attack. */
    public GamePiece getRevealedPiece() {
        return revealedPiece;
    }
}
