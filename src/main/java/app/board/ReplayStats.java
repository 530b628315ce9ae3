/*
 * Holds per-option replay statistics in five-slot arrays and appends the options that have a
 * recorded value to a caller's string builder.
 */
package app.board;

import com.metaforge.olg.StatsRecord;
import com.metaforge.olg.ws.GameOptions;

public class ReplayStats extends StatsRecord {
    ReplayStats(String nickname, String filename) {
        super(nickname, filename);
    }

    ReplayStats(String nickname) {
        this(nickname, null);
    }

    @Override
    protected void initArrays() {
        // There are five slots, matching the option indexes 0 to 4 that appendStats walks, and
        // each slot starts at -1.
        turns = new short[5];
        counts = new int[5];

        for (int i = 0; i < turns.length; ++i) {
            turns[i] = -1;
            counts[i] = -1;
        }
    }

    /** Appends every option that has a recorded value to {@code result}. */
    public void appendStats(StringBuilder result) {
        for (byte i = 0; i <= 4; ++i) {
            // An option whose getValue is negative is skipped, so an option with no recorded value
            // adds nothing to the output.
            if (getValue(i) >= 0) {
                result.append(" ").append(GameOptions.getOptionName(i)).
                        append(": #").append(getValue(i)).append(" ").
                        append("(").append(turns[i]).append(")");
            }
        }
    }

}
