// Stand-in for the maker's com.metaforge library (can't be had): what is known of a recorded game.
package com.metaforge.olg.ws;

import com.metaforge.olg.GameOptions;

import java.io.Serializable;

/**
 * A recorded game's id, players, options, last turn and winner, and the names shown for its
 * option flags.
 */
public class GameInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String[] COLUMN_NAMES = {"Option", "Label", "Description", "Value", "Set"};

    /** Short names of the option flag bits, indexed by bit number (bit value 1 << n). */
    private static final String[] FLAG_NAMES = {
        "Rated", "Money", "Timed", "Show all", "Far moves", "Two steps", "Mobile bombs",
        "Mobile flag", "Flags shown", "Seen shown", "No reveals", "Private", "No watchers",
        "Rescue", "Buy back", "Double move", "Tournament"
    };

    private final int gameId;
    private final String name0;
    private final String name1;
    private final GameOptions options;
    private short lastTurn;
    private int winner;

    public GameInfo(int gameId, String name0, String name1, GameOptions options) {
        this.gameId = gameId;
        this.name0 = name0;
        this.name1 = name1;
        this.options = options;
    }

    /** The name of column 0..4 of the options table; empty for another index. */
    public static String getColumnName(int index) {
        return index >= 0 && index < COLUMN_NAMES.length ? COLUMN_NAMES[index] : "";
    }

    /** The short name of an option flag given by its bit value (1, 2, 4 ... 65536). */
    public static String getFlagName(int flagBit) {
        if (flagBit > 0 && Integer.bitCount(flagBit) == 1) {
            int n = Integer.numberOfTrailingZeros(flagBit);
            if (n < FLAG_NAMES.length) {
                return FLAG_NAMES[n];
            }
        }
        return "Flag " + flagBit;
    }

    public int getGameId() {
        return gameId;
    }

    /** The name of side 0 or 1; "?" for another side. */
    public String getPlayerName(int side) {
        if (side == 0) {
            return name0;
        }
        return side == 1 ? name1 : "?";
    }

    public GameOptions getOptions() {
        return options;
    }

    /** The number of the game's last turn. */
    public short getLastTurn() {
        return lastTurn;
    }

    /** Set by ReplaySession as turns are added. */
    void setLastTurn(short lastTurn) {
        this.lastTurn = lastTurn;
    }

    /** 0 for a draw (or no result), otherwise the winning side + 1. */
    public int getWinner() {
        return winner;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }
}
