/*
 * Plays a short game between alice and bob over the server with arranged pieces: alice walks a
 * piece up column 0 while bob moves beside it, and her last step ends the game, which is then
 * saved as a .srv file. Along the way it checks moved and seen marks, the move arrow, the
 * remaining counts on both clients, and /rotate. at returns a side's on-board piece at a square,
 * or null.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.metaforge.olg.ws.GamePiece;

/** Moves and an attack over the server, taking the flag ends and saves the game, /rotate. */
class PlayTest extends Harness.Table
{
	private static GamePiece at(Harness h, int side, int col, int row)
	{
		for (GamePiece p : h.canvas.slots[side].copyPieces())
			if (!p.isInStock() && p.getCol() == col && p.getRow() == row)
				return p;
		return null;
	}

	@Test
	void playsToTheFlag() throws Exception
	{
		seat("alice", "bob");
		Harness alice = p[0], bob = p[1];
		arrange(alice, 0, 0, 6);
		arrange(bob, 11, 9, 6, 8, 8, 6);
		Harness.until("play", () -> alice.canvas.isInPlay() && bob.canvas.isInPlay());

		move(alice, bob, 0, 6, 0, 5);
		assertEquals(0, at(alice, 0, 0, 5).getKind());
		assertTrue(at(alice, 0, 0, 5).hasMoved());
		// bob sees alice's piece mirrored on both axes: 0,5 becomes 9-0, 9-5 = 9,4.
		assertEquals(0, at(bob, 0, 9, 4).getKind());
		assertEquals(null, at(bob, 0, 9, 3));
		MoveArrow arrow = (MoveArrow) Harness.field(alice.canvas.boardView, "arrow");
		assertTrue(arrow.active);
		assertEquals("0 6 0 5", arrow.fromX + " " + arrow.fromY + " " + arrow.toX + " " + arrow.toY);

		move(bob, alice, 8, 6, 8, 5);
		move(alice, bob, 0, 5, 0, 4);
		move(bob, alice, 8, 5, 9, 5);
		for (Harness h : new Harness[]{alice, bob})
		{
			assertEquals(1, h.canvas.slots[1].getRemaining((byte) 8));
			assertEquals(0, h.canvas.slots[0].getRemaining((byte) 0));
		}
		// Seen only after bob's piece came next to it at 9,5 in his view, which is 0,4 in alice's.
		assertTrue(at(alice, 0, 0, 4).isSeen());

		move(alice, bob, 0, 4, 0, 3);
		Harness.until("finished", () -> alice.canvas.isFinished() && bob.canvas.isFinished());
		assertEquals(Phase.FINISHED, alice.canvas.getPhase());
		Path saved = data.resolve(alice.canvas.getGameNumber() + ".srv");
		Harness.until("saved", () -> Files.isRegularFile(saved));

		alice.say("/rotate");
		// After /rotate alice's piece at 0,3 is found at 9,6, both coordinates taken from 9, and
		// the command is cleared from the chat field.
		assertTrue(alice.canvas.boardView.isRotated());
		assertEquals(0, at(alice, 0, 9, 6).getKind());
		assertEquals("", alice.canvas.window.getChatText());
	}
}
