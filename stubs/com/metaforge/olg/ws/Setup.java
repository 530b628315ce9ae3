// Stand-in for the maker's com.metaforge library (can't be had): a side's setup of pieces.
package com.metaforge.olg.ws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pieces of one side's setup, with the setup level. Its text form is
 * {@code level;kind,col,row;kind,col,row;...} (the server id is not part of it).
 */
public class Setup implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String serverId;
    private final byte level;
    private final ArrayList<GamePiece> pieces = new ArrayList<GamePiece>();

    public Setup(String serverId, byte level) {
        this.serverId = serverId;
        this.level = level;
    }

    /**
     * Reads a setup from its text form.
     *
     * @throws IllegalArgumentException when the text is not a setup
     */
    public static Setup parse(String text) {
        if (text == null) {
            throw new IllegalArgumentException("no setup text");
        }
        String[] parts = text.trim().split(";");
        try {
            Setup setup = new Setup("NONE", Byte.parseByte(parts[0].trim()));
            for (int i = 1; i < parts.length; i++) {
                if (parts[i].trim().isEmpty()) {
                    continue;
                }
                String[] f = parts[i].split(",");
                if (f.length != 3) {
                    throw new IllegalArgumentException("bad piece in setup: " + parts[i]);
                }
                setup.add(new GamePiece(Byte.parseByte(f[0].trim()), Byte.parseByte(f[1].trim()),
                        Byte.parseByte(f[2].trim())));
            }
            return setup;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad setup text: " + text, e);
        }
    }

    public void add(GamePiece piece) {
        pieces.add(piece);
    }

    public List<GamePiece> getPieces() {
        return pieces;
    }

    public byte getLevel() {
        return level;
    }

    public int size() {
        return pieces.size();
    }

    /** The text form, {@code level;kind,col,row;...}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(level);
        for (GamePiece p : pieces) {
            sb.append(';').append(p.getKind()).append(',').append(p.getCol()).append(',').append(p.getRow());
        }
        return sb.toString();
    }
}
