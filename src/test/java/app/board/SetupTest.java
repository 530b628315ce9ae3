/*
 * Walks one player's setup on the shared two-seat table: picking and placing a piece, the board
 * buttons, the flag combo and Done, which is refused while pieces remain; play starts once both
 * players submit.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.metaforge.olg.ws.GamePiece;
import com.metaforge.util.Messages;

/** Picking, placing and taking back pieces, the setup buttons, the flag combo and Done. */
class SetupTest extends Harness.Table
{
	@Test
	void setsUpAndSubmits() throws Exception
	{
		seat("alice", "bob");
		Harness alice = p[0], bob = p[1];
		Piece view = alice.canvas.boardView;
		SetupBoard own = alice.canvas.slots[0];
		GamePiece marshal = own.getPiece(0);

		Harness.pressAt(view, own.getLeft() + own.columnX((byte) 0) + 20, own.getTop() + own.rowY((byte) 0) + 20);
		assertEquals(0, own.getSelectedSlot());
		// Row 2 lies outside rows 6 to 9, where Random puts this side, so the piece stays in
		// stock.
		alice.square(3, 2);
		assertTrue(marshal.isInStock());
		alice.square(3, 6);
		assertEquals(0, own.getRemaining((byte) 0));
		assertEquals(3, marshal.getCol());
		assertEquals(6, marshal.getRow());
		alice.square(3, 6);
		assertTrue(marshal.isInStock());
		assertEquals(1, own.getRemaining((byte) 0));

		alice.press("Random");
		assertFalse(own.hasRemainingPieces());
		int col = marshal.getCol(), row = marshal.getRow();
		assertTrue(row >= 6 && row <= 9);
		// Flips mirror within the own rows: column c becomes 9 - c and row r becomes 15 - r,
		// swapping row 6 with 9 and 7 with 8.
		alice.press("H-Flip");
		assertEquals(9 - col, marshal.getCol());
		alice.press("V-Flip");
		assertEquals(15 - row, marshal.getRow());
		// Rotate turns the board a half-turn, (c, r) to (9 - c, 9 - r): an original row 8, flipped
		// to 7, lands on 2.
		alice.press("Rotate");
		assertTrue(view.isRotated());
		assertEquals(col, marshal.getCol());
		assertEquals(row - 6, marshal.getRow());
		assertEquals(Piece.BOARD_Y, own.getTop());
		alice.press("Rotate");
		assertFalse(view.isRotated());

		SetupPanel panel = Harness.find(alice.canvas.window, SetupPanel.class);
		// Combo index 5 yields flag index 4; index 43 falls back to index 0, which is no flag
		// (-1).
		Harness.edt(() -> panel.flagCombo.setSelectedIndex(5));
		assertEquals(4, panel.getFlagIndex());
		Harness.edt(() -> panel.flagCombo.setSelectedIndex(43));
		assertEquals(0, panel.flagCombo.getSelectedIndex());
		assertEquals(-1, panel.getFlagIndex());
		Harness.edt(() -> panel.setFlagIndex(7));
		assertEquals(7, panel.getFlagIndex());

		alice.press("Clear");
		assertTrue(own.hasStock());
		assertEquals(8, own.getRemaining((byte) 8));
		alice.press("Done");
		assertEquals(Messages.get("SETUP_INCOMPLETE"), alice.line("message"));
		assertTrue((Boolean) Harness.field(view, "error"));
		assertTrue(panel.isVisible());

		alice.press("Random");
		alice.press("Done");
		assertFalse(panel.isVisible());
		bob.press("Random");
		bob.press("Done");
		Harness.until("play starts", () -> alice.canvas.getPhase() == Phase.PLAYING && bob.canvas.getPhase() == Phase.PLAYING);
	}
}
