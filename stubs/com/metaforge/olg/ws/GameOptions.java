// Stand-in for the maker's com.metaforge library (can't be had): the options of the game at a table.
package com.metaforge.olg.ws;

/**
 * A table's game options: the setup level and the option flags. Flag bits: 2 money game, 8 all
 * pieces shown, 16 unlimited move distance, 32 kind 4 moves two, 64 kind 10 mobile, 128 kind 11
 * mobile, 256 kind 11 shown, 512 seen pieces shown, 1024 attacks reveal nothing.
 */
public class GameOptions {
    /** Pieces per kind (0..11) for setup levels 0 and 1. */
    public static final byte[][] PIECECOUNT = {
        {1, 1, 2, 3, 4, 4, 4, 5, 8, 1, 6, 1},
        {1, 1, 2, 3, 4, 4, 4, 5, 8, 1, 6, 1}
    };

    private static final String[] OPTION_NAMES = {"Standard", "Quick", "Duel", "Money", "Open"};

    private final byte level;
    private final int timeLimit;
    private final int boardSize;
    private int flags;

    /** Options at a setup level with a time limit and a board size; no flags set. */
    public GameOptions(byte level, int timeLimit, int boardSize) {
        this.level = level;
        this.timeLimit = timeLimit;
        this.boardSize = boardSize;
    }

    /** The name of option index 0..4; the index itself for another value. */
    public static String getOptionName(byte option) {
        return option >= 0 && option < OPTION_NAMES.length ? OPTION_NAMES[option] : String.valueOf(option);
    }

    /** The text of an option index; parse turns it back. */
    public static String format(byte option) {
        return getOptionName(option);
    }

    /** The option index of a name (or of a number) as format writes it; -1 when it is neither. */
    public static byte parse(String text) {
        if (text == null) {
            return -1;
        }
        String name = text.trim();
        for (byte i = 0; i < OPTION_NAMES.length; i++) {
            if (OPTION_NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        try {
            return Byte.parseByte(name);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean hasCosts() {
        return (flags & 2) != 0;
    }

    public boolean revealsAll() {
        return (flags & 8) != 0;
    }

    public boolean isUnlimitedMove() {
        return (flags & 16) != 0;
    }

    public boolean isFourMovesTwo() {
        return (flags & 32) != 0;
    }

    public boolean isTenMobile() {
        return (flags & 64) != 0;
    }

    public boolean isElevenMobile() {
        return (flags & 128) != 0;
    }

    public boolean revealsElevens() {
        return (flags & 256) != 0;
    }

    public boolean revealsSeen() {
        return (flags & 512) != 0;
    }

    public boolean hidesReveals() {
        return (flags & 1024) != 0;
    }
}
