package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.metaforge.olg.ws.GamePiece;
import com.metaforge.util.Messages;

/** J5: moves and an attack over the server, taking the flag ends and saves the game, /rotate. */
class PlayTest extends Harness.Table
{
	/** Places the given kind,col,row triples (view coordinates), then the rest of the stock row by row. */
	private static void arrange(Harness h, int... fixed) throws Exception
	{
		Harness.edt(() -> {
			SetupBoard b = h.canvas.slots[h.canvas.getPlayerSide()];
			for (int i = 0; i < fixed.length; i += 3)
				b.placeKind((byte) fixed[i], (byte) fixed[i + 1], (byte) fixed[i + 2], true);
			int cell = 0;
			for (byte k = 0; k < 12; k++)
				for (; b.getRemaining(k) > 0; cell++)
					if (h.canvas.boardView.getIndex().find((byte) (cell % 10), (byte) (b.getRowMin() + cell / 10)) < 0)
						b.placeKind(k, (byte) (cell % 10), (byte) (b.getRowMin() + cell / 10), true);
		});
		h.press("Done");
	}

	private static void move(Harness h, Harness other, int fc, int fr, int tc, int tr) throws Exception
	{
		Harness.until(h.canvas.getUserName() + "'s turn", h.canvas::isMyTurn);
		h.square(fc, fr);
		h.square(tc, tr);
		Harness.until("turn passed", () -> !h.canvas.isMyTurn() && (other.canvas.isMyTurn() || other.canvas.isFinished()));
		if (!other.canvas.isFinished())
			Harness.until("turn lines", () -> h.line("status").isEmpty() && other.line("status").isEmpty()
					&& h.line("caption").equals(Messages.get("TURN") + ": " + other.canvas.getUserName())
					&& other.line("caption").equals(Messages.get("YOUR_TURN")));
	}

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
		assertTrue(at(alice, 0, 0, 4).isSeen());

		move(alice, bob, 0, 4, 0, 3);
		Harness.until("finished", () -> alice.canvas.isFinished() && bob.canvas.isFinished());
		assertEquals(Phase.FINISHED, alice.canvas.getPhase());
		Path saved = data.resolve(alice.canvas.getGameNumber() + ".srv");
		Harness.until("saved", () -> Files.isRegularFile(saved));

		alice.say("/rotate");
		assertTrue(alice.canvas.boardView.isRotated());
		assertEquals(0, at(alice, 0, 9, 6).getKind());
		assertEquals("", alice.canvas.window.getChatText());
	}
}
