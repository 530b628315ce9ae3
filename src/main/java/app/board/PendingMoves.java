/*
 * Tracks the moves pending in one turn. The turn mode picks how many slots exist, and addMove
 * fills them from the last slot down. canAdd refuses a move once the slots run out, when the move
 * is of type 8, or when the same object is already stored. reset runs from the constructor and can
 * start a new turn while keeping the same MoveLog.
 */
package app.board;

import com.metaforge.olg.ws.GamePiece;
import com.metaforge.olg.ws.MoveLog;

/**
 * Collects the pending moves of a turn, up to a limit chosen by the turn mode.
 */
class PendingMoves {
    private GamePiece[] moves;
    private GamePiece[] targets;
    private byte turnCount;
    /**
     * This table is indexed by the deferred argument of reset, and values outside 0 to 4 throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final byte[] TURN_COUNTS = {
            4, 1, 2, 1, 1
    };
    private MoveLog moveLog;
    private GamePiece lastMove;
    private GamePiece lastTarget;
    private byte lastSide;
    private boolean flag;

    void reset(byte numSides, byte deferred) {
        // turnCount starts as the slot count and then counts the remaining free slots, so
        // getTurnCount reports what is left, not the limit.
        turnCount = TURN_COUNTS[deferred];
        moves = new GamePiece[turnCount];
        targets = new GamePiece[turnCount];
        lastMove = null;
        lastTarget = null;
        flag = false;
        lastSide = -1;
    }

    byte getTurnCount() {
        return turnCount;
    }

    byte getLastSide() {
        return lastSide;
    }

    MoveLog getMoveLog() {
        return moveLog;
    }

    GamePiece getLastTarget() {
        return lastTarget;
    }

    boolean getFlag() {
        return flag;
    }

    void setFlag(boolean flag) {
        this.flag = flag;
    }

    void setLastMove(GamePiece lastMove) {
        this.lastMove = lastMove;
    }

    PendingMoves(byte numSides, byte deferred) {
        reset(numSides, deferred);
        moveLog = new MoveLog();
    }

    /**
     * Adds a move with the last move as its target. Returns false if no more
     * pending moves are allowed or the move cannot be added.
     *
     * @param move  the move to add.
     * @param side  the side associated with the move.
     * @return true if the move was successfully added, false otherwise.
     */
    boolean tryAddMove(GamePiece move, byte side) {
        // lastMove fills the move slot and the argument becomes the target, so canAdd checks
        // lastMove rather than the argument.
        return addMove(lastMove, move, side);
    }

    /**
     * Adds a move and its target. Returns false if no more pending moves
     * are allowed or the move cannot be added.
     *
     * @param move  the move to add.
     * @param side  the side associated with the target.
     * @return true if the move was successfully added, false otherwise.
     */
    boolean addMove(GamePiece move, GamePiece target, byte side) {
        boolean done = canAdd(move);
        if (done) {
            // Slots fill backwards: with 4 slots, the first add goes to index 3 and the fourth to
            // index 0, after which turnCount is 0 and canAdd refuses any further move.
            moves[--turnCount] = move;
            targets[turnCount] = target;
            lastTarget = target;
            lastSide = side;
        }
        return done;
    }

    /**
     * Constraint used for the addition of a pending
     * move. This rejects moves beyond the maximum, moves of type 8,
     * and double adds.
     *
     * @param move  the move to add.
     * @return true if the move can be added, false otherwise.
     */
    boolean canAdd(GamePiece move) {
        boolean canUpdate = turnCount > 0;
        if (canUpdate) {
            canUpdate = move.getType() != 8;
            for (int k = 0; canUpdate && k < moves.length; ++k) {
                // The comparison is by reference, so a distinct piece object with equal contents
                // is accepted, and empty null slots never match a non-null move.
                canUpdate = moves[k]
                    != move;
            }
        }
        return canUpdate;
    }
}
