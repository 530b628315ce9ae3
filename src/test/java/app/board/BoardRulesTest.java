/*
 * Checks the setup and play rules against side 0's board of a real board view built without a
 * server: stock counts move in step with the cell index as pieces are placed and removed, flips
 * mirror pieces within the side's own rows 6..9, and PendingMoves enforces its per-mode turn
 * limits. Each board test must call board() first, because that call also sets the view whose
 * index the test reads.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import com.metaforge.olg.ws.GamePiece;

/** The rules that setup and play rest on: stock counts and the cell index, flips within the own rows, pending moves. */
class BoardRulesTest
{
	/**
	 * A fresh GamePiece object of the kind at column 0, row 6, so two calls with the same kind
	 * still give two distinct pieces.
	 */
	private static GamePiece piece(int kind)
	{
		return new GamePiece((byte) kind, (byte) 0, (byte) 6);
	}

	private Piece view;

	/** Side 0's board (rows 6..9) of a board view over a canvas without a server. */
	private SetupBoard board() throws Exception
	{
		// The canvas and the view are built on the event thread, the canvas first, since the view
		// is constructed over it.
		GameCanvas canvas = Harness.onEdt(GameCanvas::new);
		view = Harness.onEdt(() -> new Piece(new Font("Dialog", Font.BOLD, 12), canvas));
		return canvas.slots[0];
	}

	@Test
	void placementAndRemovalKeepStockAndIndexInStep() throws Exception
	{
		SetupBoard b = board();
		CellIndex index = view.getIndex();
		assertTrue(b.placeKind((byte) 7, (byte) 2, (byte) 7, true));
		assertTrue(b.placeKind((byte) 7, (byte) 3, (byte) 7, true));
		// Kind 7 starts with 5 in stock, so two placements leave 3; removing both at 753 and 755
		// brings it back to 5.
		assertEquals(3, b.getRemaining((byte) 7));
		short first = index.find((byte) 2, (byte) 7), second = index.find((byte) 3, (byte) 7);
		assertNotEquals(first, second);
		assertEquals(7, b.getPiece(first).getKind());
		assertEquals(3, b.getPiece(second).getCol());

		// Removing from an empty square returns null and leaves the stock untouched.
		assertNull(b.removePieceAt((byte) 4, (byte) 7));
		assertSame(b.getPiece(first), b.removePieceAt((byte) 2, (byte) 7));
		assertTrue(b.getPiece(first).isInStock());
		// A piece back in stock has a negative column, so it holds no board square.
		assertTrue(b.getPiece(first).getCol() < 0);
		assertEquals(-1, index.find((byte) 2, (byte) 7));
		assertEquals(4, b.getRemaining((byte) 7));
		assertSame(b.getPiece(second), b.removePieceAt((byte) 3, (byte) 7));
		assertEquals(5, b.getRemaining((byte) 7));

		assertTrue(b.placeKind((byte) 0, (byte) 0, (byte) 6, true));
		assertFalse(b.placeKind((byte) 0, (byte) 1, (byte) 6, true));
		assertEquals(0, b.getRemaining((byte) 0));
		assertEquals(-1, index.find((byte) 1, (byte) 6));
		b.returnAllToStock();
		assertEquals(1, b.getRemaining((byte) 0));
		assertEquals(-1, index.find((byte) 0, (byte) 6));
	}

	@Test
	void flipsMirrorWithinTheOwnRows() throws Exception
	{
		SetupBoard b = board();
		CellIndex index = view.getIndex();
		// An offscreen image's Graphics lets flipInRange draw without a shown window.
		Graphics g = new BufferedImage(Piece.WIDTH, Piece.HEIGHT, BufferedImage.TYPE_INT_ARGB).getGraphics();
		b.placeKind((byte) 0, (byte) 1, (byte) 6, true);
		b.placeKind((byte) 11, (byte) 4, (byte) 8, true);
		GamePiece marshal = b.getPiece(0);
		// Range 1 mirrors columns as 9 - col, so column 1 becomes 8 and the row stays 6.
		Harness.edt(() -> b.flipInRange(1, g));
		assertEquals(8, marshal.getCol());
		assertEquals(6, marshal.getRow());
		assertEquals(0, index.find((byte) 8, (byte) 6));
		assertEquals(-1, index.find((byte) 1, (byte) 6));
		// Range 2 mirrors rows within 6..9 as 15 - row, so row 6 becomes 9; the kind 11 piece in
		// slot 39 goes (4,8) to (5,8) to (5,7).
		Harness.edt(() -> b.flipInRange(2, g));
		assertEquals(9, marshal.getRow());
		assertEquals(0, index.find((byte) 8, (byte) 9));
		assertEquals(-1, index.find((byte) 8, (byte) 6));
		assertEquals(b.getPiece(39), b.getPiece(index.find((byte) 5, (byte) 7)));
		Harness.edt(() -> {
			// Each flip is its own inverse, so repeating both returns every piece and its index
			// entry to the start.
			b.flipInRange(2, g);
			b.flipInRange(1, g);
		});
		assertEquals(1, marshal.getCol());
		assertEquals(6, marshal.getRow());
		assertEquals(39, index.find((byte) 4, (byte) 8));
		assertSame(marshal, b.removePieceAt((byte) 1, (byte) 6));
	}

	@Test
	void pendingMovesKeepTheTurnLimits()
	{
		// Limits per mode when the first argument is 2: mode 0 allows 4 moves, mode 2 allows 2,
		// and modes 1, 3 and 4 allow 1.
		byte[] limits = {4, 1, 2, 1, 1};
		for (byte mode = 0; mode < limits.length; mode++)
			assertEquals(limits[mode], new PendingMoves((byte) 2, mode).getTurnCount());

		PendingMoves moves = new PendingMoves((byte) 2, (byte) 0);
		GamePiece marshal = piece(0);
		assertTrue(moves.addMove(marshal, piece(0), (byte) 0));
		// The same piece object is refused a second time, while a new kind 0 piece is accepted at
		// 808.
		assertFalse(moves.addMove(marshal, piece(0), (byte) 0));
		assertFalse(moves.addMove(piece(8), piece(8), (byte) 0));
		// Only the first accepted move counted: 4 - 1 = 3.
		assertEquals(3, moves.getTurnCount());
		assertTrue(moves.addMove(piece(0), piece(0), (byte) 0));
		assertTrue(moves.addMove(piece(1), piece(1), (byte) 0));
		assertTrue(moves.addMove(piece(2), piece(2), (byte) 1));
		assertEquals(0, moves.getTurnCount());
		assertEquals(1, moves.getLastSide());
		// With the count at 0, any further move is refused.
		assertFalse(moves.addMove(piece(3), piece(3), (byte) 0));

		// Reset to mode 1 allows one move, so the second is refused.
		moves.reset((byte) 2, (byte) 1);
		assertTrue(moves.addMove(marshal, piece(0), (byte) 0));
		assertFalse(moves.addMove(piece(3), piece(3), (byte) 0));
	}
}
