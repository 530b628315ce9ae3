// Stand-in for the maker's com.metaforge library (can't be had): the chat line history.
package com.metaforge.olg;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the chat lines the user sent and steps back and forth through them.
 */
public class ChatHistory {
    private final List<String> lines = new ArrayList<String>();
    /** Position of the line last shown by step; lines.size() means past the newest line. */
    private int cursor;

    public ChatHistory() {
    }

    /** Forgets every line. */
    public void clear() {
        lines.clear();
        cursor = 0;
    }

    /**
     * Answers whether text equals the last recorded line; when it does not, text is recorded as
     * the newest line.
     */
    public boolean isRepeat(String text) {
        if (!lines.isEmpty() && lines.get(lines.size() - 1).equals(text)) {
            cursor = lines.size();
            return true;
        }
        lines.add(text);
        cursor = lines.size();
        return false;
    }

    /**
     * Steps back (true) or forth (false) through the recorded lines and returns the line reached;
     * stepping forth past the newest line gives an empty text.
     */
    public String step(boolean back) {
        if (back) {
            if (cursor > 0) {
                cursor--;
            }
        } else if (cursor < lines.size()) {
            cursor++;
        }
        return cursor < lines.size() ? lines.get(cursor) : "";
    }
}
