// Stand-in for the maker's com.metaforge library (can't be had): the server's board messages.
package com.metaforge.olg.ws;

import java.util.ArrayList;
import java.util.List;

/**
 * The last board message from the server, parsed. Texts by type:
 * <ul>
 * <li>33 full state and 74 refresh: {@code turn sideToMove|P0|P1}, where Pn is
 * {@code kind,col,row,flags;...} (flags: 1 seen, 2 moved) and is empty when the side has no piece
 * on the board; an empty 74 text carries nothing.</li>
 * <li>66 last move: {@code turn sideToMove|fx fy tx ty|attackerKind defenderKind loser}; the third
 * part is there only for an attack, and loser is the side that lost (-1 both).</li>
 * </ul>
 * A 66 message leaves the pieces of the last full state as they were. A text that does not parse
 * is ignored and leaves everything as it was.
 */
public class BoardMessage {
    private static final byte FULL_STATE = 33;
    private static final byte LAST_MOVE = 66;
    private static final byte REFRESH = 74;

    private short turn;
    private byte sideToMove;
    private List<GamePiece> pieces0 = new ArrayList<GamePiece>();
    private List<GamePiece> pieces1 = new ArrayList<GamePiece>();
    private byte fromX;
    private byte fromY;
    private byte toX;
    private byte toY;
    private boolean attack;
    private byte attackerKind;
    private byte defenderKind;
    private byte loser;

    public BoardMessage() {
    }

    /** Parses a message of the given type. */
    public void parse(byte type, String text) {
        if (text == null) {
            return;
        }
        try {
            if (type == LAST_MOVE) {
                parseMove(text);
            } else if ((type == FULL_STATE || type == REFRESH) && !text.trim().isEmpty()) {
                parseState(text);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // A bad number or a missing part: the text is no board message.
        }
    }

    private void parseState(String text) {
        String[] parts = text.split("\\|", -1);
        String[] head = parts[0].trim().split("\\s+");
        short newTurn = Short.parseShort(head[0]);
        byte newSide = Byte.parseByte(head[1]);
        List<GamePiece> new0 = parsePieces(parts.length > 1 ? parts[1] : "");
        List<GamePiece> new1 = parsePieces(parts.length > 2 ? parts[2] : "");
        turn = newTurn;
        sideToMove = newSide;
        pieces0 = new0;
        pieces1 = new1;
    }

    private static List<GamePiece> parsePieces(String text) {
        List<GamePiece> list = new ArrayList<GamePiece>();
        for (String entry : text.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] f = entry.split(",");
            GamePiece p = new GamePiece(Byte.parseByte(f[0].trim()), Byte.parseByte(f[1].trim()),
                    Byte.parseByte(f[2].trim()));
            int flags = f.length > 3 ? Integer.parseInt(f[3].trim()) : 0;
            if ((flags & 1) != 0) {
                p.markSeen();
            }
            if ((flags & 2) != 0) {
                p.markMoved();
            }
            list.add(p);
        }
        return list;
    }

    private void parseMove(String text) {
        String[] parts = text.split("\\|", -1);
        String[] head = parts[0].trim().split("\\s+");
        String[] move = parts[1].trim().split("\\s+");
        short newTurn = Short.parseShort(head[0]);
        byte newSide = Byte.parseByte(head[1]);
        byte fx = Byte.parseByte(move[0]);
        byte fy = Byte.parseByte(move[1]);
        byte tx = Byte.parseByte(move[2]);
        byte ty = Byte.parseByte(move[3]);
        boolean isAttack = parts.length > 2 && !parts[2].trim().isEmpty();
        byte ak = -1;
        byte dk = -1;
        byte lost = -1;
        if (isAttack) {
            String[] fight = parts[2].trim().split("\\s+");
            ak = Byte.parseByte(fight[0]);
            dk = Byte.parseByte(fight[1]);
            lost = Byte.parseByte(fight[2]);
        }
        turn = newTurn;
        sideToMove = newSide;
        fromX = fx;
        fromY = fy;
        toX = tx;
        toY = ty;
        attack = isAttack;
        attackerKind = ak;
        defenderKind = dk;
        loser = lost;
    }

    public short getTurn() {
        return turn;
    }

    public byte getSideToMove() {
        return sideToMove;
    }

    /** The pieces of side 0 or 1 on the board, from the last full state. */
    public List<GamePiece> getPieces(int side) {
        return side == 0 ? pieces0 : pieces1;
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

    /** Whether the last move was an attack. */
    public boolean isAttack() {
        return attack;
    }

    public byte getAttackerKind() {
        return attackerKind;
    }

    public byte getDefenderKind() {
        return defenderKind;
    }

    /** The side that lost the last attack, -1 when both lost. */
    public byte getLoser() {
        return loser;
    }
}
