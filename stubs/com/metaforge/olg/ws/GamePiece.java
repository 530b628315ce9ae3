// Stand-in for the maker's com.metaforge library (can't be had): one piece of the board game.
package com.metaforge.olg.ws;

import java.io.Serializable;

/**
 * A piece: its kind (0 marshal .. 11 flag), its square, and whether it is in stock, has been seen
 * by the opponent and has moved. A negative column means the piece is not on the grid.
 */
public class GamePiece implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String[] NAMES = {
        "Marshal", "General", "Colonel", "Major", "Captain", "Lieutenant",
        "Sergeant", "Miner", "Scout", "Spy", "Bomb", "Flag"
    };

    private final byte kind;
    private byte col;
    private byte row;
    private boolean inStock;
    private boolean seen;
    private boolean moved;

    public GamePiece(byte kind, byte col, byte row) {
        this.kind = kind;
        this.col = col;
        this.row = row;
    }

    /** The name of a kind, e.g. "Marshal" for 0; "?" for a value that is no kind. */
    public static String getName(byte kind) {
        return kind >= 0 && kind < NAMES.length ? NAMES[kind] : "?";
    }

    /** The name of a piece type (the same as its kind). */
    public static String getTypeName(byte type) {
        return getName(type);
    }

    /** What a piece of the kind costs in a money game: nothing for bombs and flags. */
    public static int getCost(byte kind) {
        if (kind < 0 || kind >= 10) {
            return 0;
        }
        return 12 - kind;
    }

    public byte getKind() {
        return kind;
    }

    public byte getType() {
        return kind;
    }

    /**
     * The label drawn on the piece for a numbering style: 0 counts 1..9 up from the marshal, 1
     * counts 10..2 down from it, 2 draws none. The spy is "S"; bombs and flags have no number.
     */
    public String getLabel(int style) {
        if (style == 2 || kind < 0 || kind > 9) {
            return "";
        }
        if (kind == 9) {
            return "S";
        }
        return String.valueOf(style == 1 ? 10 - kind : kind + 1);
    }

    public byte getCol() {
        return col;
    }

    public void setCol(byte col) {
        this.col = col;
    }

    public byte getRow() {
        return row;
    }

    public void setRow(byte row) {
        this.row = row;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public boolean isSeen() {
        return seen;
    }

    public void markSeen() {
        seen = true;
    }

    public boolean hasMoved() {
        return moved;
    }

    public void markMoved() {
        moved = true;
    }
}
