// Stand-in for the maker's com.metaforge library (can't be had): the session of one game.
package com.metaforge.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * The session of the game at one table: it writes each message as one line, the type byte as a
 * character followed by the text.
 */
public class GameNode implements Session {
    private final Writer out;

    public GameNode(Writer out) {
        this.out = out;
    }

    /**
     * Writes the message and flushes.
     *
     * @throws UncheckedIOException when the connection cannot be written
     */
    @Override
    public synchronized void send(byte type, String text) {
        try {
            out.write((char) type + (text == null ? "" : text) + "\n");
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
