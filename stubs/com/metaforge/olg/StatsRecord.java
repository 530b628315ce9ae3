// Stand-in for the maker's com.metaforge library (can't be had): a player's recorded statistics.
package com.metaforge.olg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A player's record per option index: a turn and a count. Subclasses size and fill the arrays in
 * initArrays; the record file, when there is one, then holds a line {@code optionIndex turn count}
 * per option.
 */
public abstract class StatsRecord {
    protected final String nickname;
    protected short[] turns;
    protected int[] counts;

    protected StatsRecord(String nickname, String filename) {
        this.nickname = nickname;
        initArrays();
        if (filename != null) {
            File file = new File(filename);
            if (file.isFile()) {
                read(file);
            }
        }
    }

    /** Creates turns[] and counts[] with their starting values. */
    protected abstract void initArrays();

    /** The count recorded for option index i, or -1 when there is none. */
    public int getValue(byte i) {
        return i >= 0 && i < counts.length ? counts[i] : -1;
    }

    private void read(File file) {
        try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 3) {
                    continue;
                }
                try {
                    int index = Integer.parseInt(parts[0]);
                    if (index >= 0 && index < turns.length && index < counts.length) {
                        turns[index] = Short.parseShort(parts[1]);
                        counts[index] = Integer.parseInt(parts[2]);
                    }
                } catch (NumberFormatException e) {
                    // A line that is not three numbers is no record; it is skipped.
                }
            }
        } catch (IOException e) {
            // An unreadable file counts as no record: the starting values stay.
        }
    }
}
