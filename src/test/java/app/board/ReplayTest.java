/*
 * Builds replay sessions by hand and opens them in the replay viewer. game fixes the players alice
 * and bob, winner 1 and one starting setup per side, then adds one turn per event array. ev
 * narrows its arguments to bytes, and say fills squares, kind and loser with -1. shows is true
 * only when setting the text leaves the pixels unchanged, that is, when the board already showed
 * it. The tests cover stepping, playing, the slider, annotations kept between openings, each
 * event's text, button states and refusing an incomplete session.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.metaforge.olg.GameOptions;
import com.metaforge.olg.ws.GameEvent;
import com.metaforge.olg.ws.GameInfo;
import com.metaforge.olg.ws.ReplaySession;
import com.metaforge.olg.ws.Setup;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** The replay viewer steps through a game and keeps its annotations; the rules of its descriptions. */
class ReplayTest extends Harness.Table
{
	static GameEvent ev(int type, int side, int fx, int fy, int tx, int ty, int kind, int loser)
	{
		return new GameEvent((byte) type, (byte) side, (byte) fx, (byte) fy, (byte) tx, (byte) ty, (byte) kind, (byte) loser);
	}

	private static GameEvent say(int type, int side)
	{
		return ev(type, side, -1, -1, -1, -1, -1, -1);
	}

	static ReplaySession game(int id, GameEvent[]... turns)
	{
		GameInfo info = new GameInfo(id, "alice", "bob", new GameOptions(0, 0));
		info.setWinner(1);
		ReplaySession session = new ReplaySession(info, Setup.parse("0;3,9,6;11,0,9;6,5,6;2,4,6"),
				Setup.parse("0;5,9,3;11,0,0;6,5,3;1,4,3"));
		for (GameEvent[] turn : turns)
			session.addTurn(List.of(turn));
		return session;
	}

	/** Opens a replay as the viewer does and returns its window. */
	static ReplayWindow open(ReplaySession session, String user, String url) throws Exception
	{
		Harness.edt(() -> ReplayWindow.showReplay(session, user, "", url, null));
		return Harness.replay(session.getGameInfo().getGameId());
	}

	/** True when the board paints the same as with this text set as its status line. */
	static boolean shows(Piece view, String text) throws Exception
	{
		int[] painted = Harness.pixels(view);
		Harness.edt(() -> view.setStatus(text));
		return Arrays.equals(painted, Harness.pixels(view));
	}

	@Test
	void stepsThroughAGameAndKeepsAnnotations() throws Exception
	{
		// alice moves, bob moves, then alice attacks with loser 1 and a type 127 event ends the
		// game.
		ReplaySession session = game(71, new GameEvent[]{ev(2, 0, 9, 6, 9, 5, 3, -1)},
				new GameEvent[]{ev(2, 1, 9, 3, 9, 4, 5, -1)},
				new GameEvent[]{ev(3, 0, 9, 5, 9, 4, 5, 1), ev(127, 0, -1, -1, -1, -1, -1, 1)});
		String url = "http://127.0.0.1:" + server().getHttpPort();
		ReplayWindow replay = open(session, "carol", url);
		Piece view = Harness.find(replay.frame, Piece.class);
		assertEquals("Turn 0 / 3", Harness.label(replay));
		assertTrue(shows(view, "Game Start"));
		Harness.press(replay.frame, "Next");
		assertEquals("Turn 1 / 3", Harness.label(replay));
		assertTrue(shows(view, "alice moves from A7 -> A6"));
		Harness.press(replay.frame, "Play");
		// While playing, the Play button reads Pause, and the test waits for one turn to pass on
		// its own.
		assertTrue(Harness.onEdt(() -> Harness.find(replay.frame, "Pause") != null));
		Harness.until("played a turn", () -> Harness.label(replay).equals("Turn 2 / 3"));
		Harness.edt(() -> replay.turnSlider.setValue(3));
		assertEquals("Turn 3 / 3", Harness.label(replay));
		assertTrue(shows(view, "alice attacks from A6 -> A5. bob loses a Lieutenant.  |  Game End: 1"));
		Harness.press(replay.frame, "Previous");
		assertTrue(shows(view, "bob moves from A4 -> A5"));
		int[] stepped = Harness.pixels(view);
		// Turn 2 reached by stepping back must paint like turn 2 reached by the slider from turn
		// 0, so no highlight from another turn may remain.
		Harness.press(replay.frame, "Rewind");
		assertEquals("Turn 0 / 3", Harness.label(replay));
		Harness.edt(() -> replay.turnSlider.setValue(2));
		assertTrue(Arrays.equals(stepped, Harness.pixels(view)), "only turn 2's move is highlighted");
		Harness.press(replay.frame, "Rewind");
		Harness.press(replay.frame, "Next");
		// The note is shown under carol's name; opening the same session as dave and stepping to
		// turn 1 brings it back.
		Harness.edt(() -> {
			replay.annotationField.setText("sharp opening");
			replay.annotateButton.doClick();
		});
		Harness.until("posted", () -> Harness.find(replay.frame, JTextArea.class).getText().equals("carol: sharp opening\n"));
		Harness.edt(replay.frame::dispose);
		ReplayWindow again = open(session, "dave", url);
		Harness.press(again.frame, "Next");
		Harness.until("loaded", () -> Harness.find(again.frame, JTextArea.class).getText().equals("carol: sharp opening\n"));
	}

	@Test
	void describesEachEventAndSetsTheControls() throws Exception
	{
		// For attacks, loser 1 reads bob loses, -1 reads both players lose, and the attacker's own
		// side reads just Loses.
		GameEvent[][] turns = {
				{ev(2, 0, 9, 0, 0, 9, 3, -1)},
				{ev(2, 1, 9, 3, 9, 4, 5, -1)},
				{ev(3, 0, 9, 6, 9, 4, 5, 1), ev(127, 0, -1, -1, -1, -1, -1, 1)},
				{ev(3, 1, 5, 3, 5, 6, 6, -1)},
				{ev(3, 0, 4, 6, 4, 3, 2, 0)},
				{ev(4, 0, 2, 8, 2, 8, 7, -1)},
				{ev(5, 1, 7, 1, 7, 1, 8, -1)},
				{say(6, 0), say(7, 1), say(8, 0)},
				{say(9, 1), say(10, 0), say(11, 1)},
				{say(12, 0), say(13, 0)},
				{say(14, 1), say(15, 1)},
				{ev(1, 0, 9, 6, 9, 5, -1, -1)},
				{ev(3, 0, 9, 4, 0, 0, 11, 1), ev(127, 0, -1, -1, -1, -1, -1, 1)}};
		// A square prints as a letter for x, A at 9 down to J at 0, and y plus 1, so 9,0 -> 0,9
		// reads A1 -> J10.
		String[] expected = {"alice moves from A1 -> J10", "bob moves from A4 -> A5",
				"alice attacks from A7 -> A5. bob loses a Lieutenant.  |  Game End: 1",
				"bob attacks from E4 -> E7. Both players lose a Sergeant.",
				"alice attacks from F7 -> F4. Loses a Colonel.",
				"alice buys back a Miner. Places it at H9", "bob rescues a Scout. Places it at C2",
				"alice offers a draw.  |  bob rejects a draw.  |  alice accepts a draw.",
				"bob requests a break.  |  alice rejects the break.  |  bob accepts the break.",
				"alice disconnects.  |  alice receives offer to resume from disconnect.",
				"bob resumes from disconnect.  |  bob declines to resume from disconnect.", "Ready.",
				"alice attacks from A5 -> J1. bob loses a Flag."};
		ReplayWindow replay = open(game(72, turns), "", null);
		Piece view = Harness.find(replay.frame, Piece.class);
		// At turn 0 only Previous is disabled; after the last turn only Previous stays enabled.
		assertEquals("[false, true, true]", controls(replay));
		for (int turn = 1; turn <= expected.length; turn++)
		{
			Harness.press(replay.frame, "Next");
			assertTrue(shows(view, expected[turn - 1]), "turn " + turn + ": " + expected[turn - 1]);
		}
		assertEquals("[true, false, false]", controls(replay));
	}

	private static String controls(ReplayWindow replay) throws Exception
	{
		return Harness.onEdt(() -> Arrays.toString(new boolean[]{Harness.find(replay.frame, "Previous").isEnabled(),
				Harness.find(replay.frame, "Next").isEnabled(), Harness.find(replay.frame, "Play").isEnabled()}));
	}

	@Test
	void refusesIncompleteGamesAndAnnotatesOffline() throws Exception
	{
		ReplaySession broken = game(73, new GameEvent[]{ev(2, 0, 9, 6, 9, 5, 3, -1)});
		// A null turn makes showReplay show Replay Unavailable, and no frame for game 73 opens.
		broken.addTurn(null);
		String shown = Harness.answer(() -> ReplayWindow.showReplay(broken, "carol", "", null, null));
		assertTrue(shown.startsWith("Replay Unavailable: Game 73"), shown);
		assertNull(Harness.onEdt(() -> Harness.firstShowing(w -> w instanceof ReplayFrame && ((ReplayFrame) w).getTitle().endsWith("Game 73"))));

		// With port 1 as the address and a user of one space, the blank note is not added and the
		// second note appears without a name.
		ReplayWindow replay = open(game(74, new GameEvent[]{ev(2, 0, 9, 6, 9, 5, 3, -1)}), " ", "http://127.0.0.1:1");
		Harness.edt(() -> {
			replay.annotationField.setText("   ");
			replay.annotateButton.doClick();
			replay.annotationField.setText("kept here");
			replay.annotateButton.doClick();
		});
		Harness.until("added locally", () -> Harness.find(replay.frame, JTextArea.class).getText().equals("kept here\n"));
	}
}
