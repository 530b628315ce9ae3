package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.metaforge.olg.GameOptions;
import com.metaforge.olg.ws.GameEvent;
import com.metaforge.olg.ws.GameInfo;
import com.metaforge.olg.ws.ReplaySession;
import com.metaforge.olg.ws.Setup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** J14: the replay viewer steps through a game and keeps its annotations; the rules of its descriptions. */
class ReplayTest
{
	@TempDir
	Path data;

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

	static <T> T find(Container c, Class<T> type)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static Window firstShowing(Predicate<Window> which)
	{
		return Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && which.test(w)).findFirst().orElse(null);
	}

	static Window showing(Predicate<Window> which) throws Exception
	{
		Harness.until("window shown", () -> firstShowing(which) != null);
		return Harness.onEdt(() -> firstShowing(which));
	}

	static void closeReplays() throws Exception
	{
		Harness.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ReplayFrame)
					w.dispose();
			return null;
		});
	}

	/** Opens a replay as the viewer does and returns its window. */
	static ReplayWindow open(ReplaySession session, String user, String url) throws Exception
	{
		Harness.onEdt(() -> {
			ReplayWindow.showReplay(session, user, "", url, null);
			return null;
		});
		return window(session.getGameInfo().getGameId());
	}

	/** The shown replay window of the game. */
	static ReplayWindow window(int id) throws Exception
	{
		Window frame = showing(w -> w instanceof ReplayFrame && ((ReplayFrame) w).getTitle().endsWith("Game " + id));
		for (WindowListener l : frame.getWindowListeners())
			if (l instanceof WindowCloseListener)
				return ((WindowCloseListener) l).window;
		return null;
	}

	/** Runs the action on the event thread and answers the modal message it shows: "title: message". */
	static String answer(Callable<?> action) throws Exception
	{
		AtomicReference<String> seen = new AtomicReference<String>();
		Thread t = new Thread(() -> {
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; )
			{
				for (Window w : Window.getWindows())
				{
					AbstractButton ok = w instanceof Dialog && w.isShowing() ? Harness.find(w, "OK") : null;
					if (ok != null && ((Dialog) w).isModal())
					{
						JOptionPane pane = find(w, JOptionPane.class);
						Object message = pane == null ? null : pane.getMessage();
						seen.set(((Dialog) w).getTitle() + ": " + (message instanceof String ? message : ""));
						SwingUtilities.invokeLater(ok::doClick);
						return;
					}
				}
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		Harness.onEdt(action);
		t.join(10000);
		return seen.get();
	}

	static int[] pixels(Piece view) throws Exception
	{
		return Harness.onEdt(() -> {
			BufferedImage image = new BufferedImage(Piece.WIDTH, Piece.HEIGHT, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			view.paintComponent(g);
			g.dispose();
			return image.getRGB(0, 0, Piece.WIDTH, Piece.HEIGHT, null, 0, Piece.WIDTH);
		});
	}

	/** True when the board paints the same as with this text set as its status line. */
	static boolean shows(Piece view, String text) throws Exception
	{
		int[] painted = pixels(view);
		Harness.onEdt(() -> {
			view.setStatus(text);
			return null;
		});
		return Arrays.equals(painted, pixels(view));
	}

	static String label(ReplayWindow replay) throws Exception
	{
		return Harness.onEdt(() -> find(replay.frame, JLabel.class).getText());
	}

	static void click(ReplayWindow replay, String button) throws Exception
	{
		Harness.onEdt(() -> {
			Harness.find(replay.frame, button).doClick();
			return null;
		});
	}

	@Test
	void stepsThroughAGameAndKeepsAnnotations() throws Exception
	{
		GameServer server = Harness.server(data);
		try
		{
			ReplaySession session = game(71, new GameEvent[]{ev(2, 0, 9, 6, 9, 5, 3, -1)},
					new GameEvent[]{ev(2, 1, 9, 3, 9, 4, 5, -1)},
					new GameEvent[]{ev(3, 0, 9, 5, 9, 4, 5, 1), ev(127, 0, -1, -1, -1, -1, -1, 1)});
			String url = "http://127.0.0.1:" + server.getHttpPort();
			ReplayWindow replay = open(session, "carol", url);
			Piece view = find(replay.frame, Piece.class);
			assertEquals("Turn 0 / 3", label(replay));
			assertTrue(shows(view, "Game Start"));
			click(replay, "Next");
			assertEquals("Turn 1 / 3", label(replay));
			assertTrue(shows(view, "alice moves from A7 -> A6"));
			click(replay, "Play");
			assertTrue(Harness.onEdt(() -> Harness.find(replay.frame, "Pause") != null));
			Harness.until("played a turn", () -> find(replay.frame, JLabel.class).getText().equals("Turn 2 / 3"));
			Harness.onEdt(() -> {
				replay.turnSlider.setValue(3);
				return null;
			});
			assertEquals("Turn 3 / 3", label(replay));
			assertTrue(shows(view, "alice attacks from A6 -> A5. bob loses a Lieutenant.  |  Game End: 1"));
			click(replay, "Previous");
			assertTrue(shows(view, "bob moves from A4 -> A5"));
			click(replay, "Rewind");
			assertEquals("Turn 0 / 3", label(replay));
			click(replay, "Next");
			Harness.onEdt(() -> {
				replay.annotationField.setText("sharp opening");
				replay.annotateButton.doClick();
				return null;
			});
			Harness.until("posted", () -> find(replay.frame, JTextArea.class).getText().equals("carol: sharp opening\n"));
			Harness.onEdt(() -> {
				replay.frame.dispose();
				return null;
			});
			ReplayWindow again = open(session, "dave", url);
			click(again, "Next");
			Harness.until("loaded", () -> find(again.frame, JTextArea.class).getText().equals("carol: sharp opening\n"));
		}
		finally
		{
			closeReplays();
			server.stop();
		}
	}

	@Test
	void describesEachEventAndSetsTheControls() throws Exception
	{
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
		try
		{
			Piece view = find(replay.frame, Piece.class);
			assertEquals("[false, true, true]", controls(replay));
			for (int turn = 1; turn <= expected.length; turn++)
			{
				click(replay, "Next");
				assertTrue(shows(view, expected[turn - 1]), "turn " + turn + ": " + expected[turn - 1]);
			}
			assertEquals("[true, false, false]", controls(replay));
		}
		finally
		{
			closeReplays();
		}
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
		broken.addTurn(null);
		String shown = answer(() -> {
			ReplayWindow.showReplay(broken, "carol", "", null, null);
			return null;
		});
		assertTrue(shown.startsWith("Replay Unavailable: Game 73"), shown);
		assertNull(Harness.onEdt(() -> firstShowing(w -> w instanceof ReplayFrame && ((ReplayFrame) w).getTitle().endsWith("Game 73"))));

		ReplayWindow replay = open(game(74, new GameEvent[]{ev(2, 0, 9, 6, 9, 5, 3, -1)}), " ", "http://127.0.0.1:1");
		try
		{
			Harness.onEdt(() -> {
				replay.annotationField.setText("   ");
				replay.annotateButton.doClick();
				replay.annotationField.setText("kept here");
				replay.annotateButton.doClick();
				return null;
			});
			Harness.until("added locally", () -> find(replay.frame, JTextArea.class).getText().equals("kept here\n"));
		}
		finally
		{
			closeReplays();
		}
	}
}
