// Stand-in for the maker's com.metaforge library (can't be had): a recorded game that can be replayed.
package com.metaforge.olg.ws;

import com.metaforge.olg.GameState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A recorded game: its info, both sides' setups and the events of each turn (turn n is the n-th
 * list added; the last one ends with a type 127 event). It steps through the game on a board of
 * pieces per side, rebuilt from the setups at turn 0 and moved forward event by event. Attacks
 * follow the game's rule: the lower kind wins and equal kinds both lose.
 */
public class ReplaySession implements Serializable {
    private static final long serialVersionUID = 1L;

    private final GameInfo info;
    private final Setup setup0;
    private final Setup setup1;
    private final ArrayList<ArrayList<GameEvent>> turns = new ArrayList<ArrayList<GameEvent>>();

    private short turn;
    private ArrayList<GamePiece> board0 = new ArrayList<GamePiece>();
    private ArrayList<GamePiece> board1 = new ArrayList<GamePiece>();
    private Attack lastAttack = new Attack(null);
    private GameState state;

    public ReplaySession(GameInfo info, Setup setup0, Setup setup1) {
        this.info = info;
        this.setup0 = setup0;
        this.setup1 = setup1;
        if (setup0 != null && setup1 != null) {
            restart();
        } else {
            state = snapshot();
        }
    }

    /** Adds the events of the next turn; null marks a turn whose events are missing. */
    public void addTurn(List<GameEvent> events) {
        turns.add(events == null ? null : new ArrayList<GameEvent>(events));
        info.setLastTurn((short) turns.size());
    }

    public GameInfo getGameInfo() {
        return info;
    }

    /**
     * Goes back to turn 0.
     *
     * @return false when the record is incomplete (a setup or a turn's events missing)
     */
    public boolean rewind() {
        if (setup0 == null || setup1 == null || turns.contains(null)) {
            return false;
        }
        restart();
        return true;
    }

    /** Steps one turn forward and returns the turn shown; unchanged at the last turn. */
    public short next() {
        if (turn < turns.size() && turns.get(turn) != null) {
            apply(turns.get(turn));
            turn++;
            state = snapshot();
        }
        return turn;
    }

    /** Steps one turn back; nothing at turn 0. */
    public void previous() {
        if (turn > 0) {
            advanceTo(turn - 1);
        }
    }

    /** Shows the given turn, kept within 0 and the last turn. */
    public void advanceTo(int target) {
        int goal = Math.max(0, Math.min(target, turns.size()));
        if (goal < turn) {
            if (setup0 == null || setup1 == null) {
                return;
            }
            restart();
        }
        while (turn < goal) {
            short before = turn;
            if (next() == before) {
                break;
            }
        }
    }

    public short getTurn() {
        return turn;
    }

    /** The events of the shown turn; at turn 0 the start event. Null when they are missing. */
    public List<GameEvent> getEvents() {
        if (turn == 0) {
            return Collections.singletonList(new GameEvent((byte) 0, (byte) 0, (byte) -1, (byte) -1,
                    (byte) -1, (byte) -1, (byte) -1, (byte) -1));
        }
        return turns.get(turn - 1);
    }

    /** The board at the shown turn. */
    public GameState getState() {
        return state;
    }

    /** The last attack at or before the shown turn; its revealed piece is null when there was none. */
    public Attack getLastAttack() {
        return lastAttack;
    }

    private void restart() {
        board0 = fromSetup(setup0);
        board1 = fromSetup(setup1);
        turn = 0;
        lastAttack = new Attack(null);
        state = snapshot();
    }

    private static ArrayList<GamePiece> fromSetup(Setup setup) {
        ArrayList<GamePiece> board = new ArrayList<GamePiece>();
        for (GamePiece p : setup.getPieces()) {
            board.add(new GamePiece(p.getKind(), p.getCol(), p.getRow()));
        }
        return board;
    }

    private void apply(List<GameEvent> events) {
        for (GameEvent e : events) {
            if (e.getSide() != 0 && e.getSide() != 1) {
                continue;
            }
            List<GamePiece> own = e.getSide() == 0 ? board0 : board1;
            List<GamePiece> other = e.getSide() == 0 ? board1 : board0;
            switch (e.getType()) {
                case 2: {
                    GamePiece p = find(own, e.getFromX(), e.getFromY());
                    if (p != null) {
                        p.setCol(e.getToX());
                        p.setRow(e.getToY());
                        p.markMoved();
                    }
                    break;
                }
                case 3:
                    attack(e, own, other);
                    break;
                case 4:
                case 5:
                    // A bought-back or rescued piece is placed at the event's from square.
                    own.add(new GamePiece(e.getPieceType(), e.getFromX(), e.getFromY()));
                    break;
                default:
                    break;
            }
        }
    }

    private void attack(GameEvent e, List<GamePiece> own, List<GamePiece> other) {
        GamePiece attacker = find(own, e.getFromX(), e.getFromY());
        GamePiece defender = find(other, e.getToX(), e.getToY());
        lastAttack = new Attack(defender == null ? null : copy(defender));
        if (attacker != null) {
            attacker.markSeen();
            attacker.markMoved();
        }
        if (defender != null) {
            defender.markSeen();
        }
        if (e.getLoser() < 0) {
            own.remove(attacker);
            other.remove(defender);
        } else if (e.getLoser() == e.getSide()) {
            own.remove(attacker);
        } else {
            other.remove(defender);
            if (attacker != null) {
                attacker.setCol(e.getToX());
                attacker.setRow(e.getToY());
            }
        }
    }

    private static GamePiece find(List<GamePiece> board, byte col, byte row) {
        for (GamePiece p : board) {
            if (p.getCol() == col && p.getRow() == row) {
                return p;
            }
        }
        return null;
    }

    private static GamePiece copy(GamePiece p) {
        GamePiece c = new GamePiece(p.getKind(), p.getCol(), p.getRow());
        if (p.isSeen()) {
            c.markSeen();
        }
        if (p.hasMoved()) {
            c.markMoved();
        }
        return c;
    }

    private GameState snapshot() {
        ArrayList<GamePiece> copy0 = new ArrayList<GamePiece>();
        for (GamePiece p : board0) {
            copy0.add(copy(p));
        }
        ArrayList<GamePiece> copy1 = new ArrayList<GamePiece>();
        for (GamePiece p : board1) {
            copy1.add(copy(p));
        }
        return new GameState(turn, copy0, copy1);
    }
}
