// Stand-in for the maker's com.metaforge library (can't be had): a game's board at one turn.
package com.metaforge.olg;

import com.metaforge.olg.ws.GamePiece;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pieces each side has on the board at one turn.
 */
public class GameState implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Position position;
    private final ArrayList<GamePiece> side0;
    private final ArrayList<GamePiece> side1;

    /** Makes a state at the given turn holding copies of both sides' piece lists. */
    public GameState(int turn, List<GamePiece> side0, List<GamePiece> side1) {
        this.position = new Position(turn);
        this.side0 = new ArrayList<GamePiece>(side0);
        this.side1 = new ArrayList<GamePiece>(side1);
    }

    public Position getPosition() {
        return position;
    }

    /** The pieces of side 0 or 1 on the board. */
    public List<GamePiece> getPieces(int side) {
        return side == 0 ? side0 : side1;
    }
}
