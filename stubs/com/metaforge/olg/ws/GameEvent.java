// Stand-in for the maker's com.metaforge library (can't be had): one event of a recorded game.
package com.metaforge.olg.ws;

import java.io.Serializable;

/**
 * An event of a recorded game. Types: 0 start, 2 move, 3 attack, 4 buy-back, 5 rescue, 6-8 draw
 * offer/reject/accept, 9-11 break request/reject/accept, 12-15 disconnect/resume, 127 end. For an
 * attack, pieceType is the attacker's kind when the attacker or both lose, else the defender's
 * kind, and loser is the side that lost (-1 both).
 */
public class GameEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final byte type;
    private final byte side;
    private final byte fromX;
    private final byte fromY;
    private final byte toX;
    private final byte toY;
    private final byte pieceType;
    private final byte loser;

    public GameEvent(byte type, byte side, byte fromX, byte fromY, byte toX, byte toY,
            byte pieceType, byte loser) {
        this.type = type;
        this.side = side;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.pieceType = pieceType;
        this.loser = loser;
    }

    public byte getType() {
        return type;
    }

    public byte getSide() {
        return side;
    }

    /** The other side. */
    public byte getOpponent() {
        return (byte) (1 - side);
    }

    public byte getFromX() {
        return fromX;
    }

    public byte getFromY() {
        return fromY;
    }

    public byte getToX() {
        return toX;
    }

    public byte getToY() {
        return toY;
    }

    public byte getPieceType() {
        return pieceType;
    }

    public byte getLoser() {
        return loser;
    }
}
