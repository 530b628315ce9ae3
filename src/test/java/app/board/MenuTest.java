package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.metaforge.util.Messages;

import java.awt.Dimension;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** J11 and J15: the menus reach the canvas, with and without a server; the menu follows the canvas. */
class MenuTest
{
	@TempDir
	Path data;

	private static void pick(JMenuItem item) throws Exception
	{
		Harness.onEdt(() -> {
			item.doClick();
			return null;
		});
	}

	private static void press(GameWindow window, String button) throws Exception
	{
		Harness.onEdt(() -> {
			Harness.find(window, button).doClick();
			return null;
		});
	}

	@Test
	void displayAboutAndReplyReachTheCanvas() throws Exception
	{
		GameServer server = Harness.server(data);
		List<Harness> clients = new ArrayList<Harness>();
		try
		{
			Harness alice = Harness.client(server, "user=alice", "table=1");
			clients.add(alice);
			GameCanvas c = alice.canvas;
			SetupMenuBar menu = (SetupMenuBar) c.getRoom().getMenuBar();
			int[] oneToNine = ReplayTest.pixels(c.boardView);
			pick(menu.numberingItems[1]);
			assertEquals(BoardSize.TenToTwo, c.getLabelStyle());
			int[] tenToTwo = ReplayTest.pixels(c.boardView);
			pick(menu.graveyardItems[1]);
			assertEquals(CountMode.Live, c.getCountMode());
			int[] live = ReplayTest.pixels(c.boardView);
			pick(menu.graveyardItems[2]);
			int[] both = ReplayTest.pixels(c.boardView);
			assertFalse(Arrays.equals(oneToNine, tenToTwo));
			assertFalse(Arrays.equals(tenToTwo, live) || Arrays.equals(live, both) || Arrays.equals(tenToTwo, both));
			pick(menu.pieceSetItems[1]);
			assertTrue(c.pieceImages == c.flagImageSets[1]);
			assertEquals(Messages.get("ABOUT") + " " + Messages.get("PROGRAM_NAME") + ": ", ReplayTest.answer(() -> {
				menu.aboutItem.doClick();
				return null;
			}));

			Harness bob = Harness.client(server, "user=bob", "table=1");
			clients.add(bob);
			Harness.until("seated", () -> c.window != null && bob.canvas.window != null);
			for (Harness h : clients)
			{
				press(h.canvas.window, Messages.get("RANDOM"));
				press(h.canvas.window, Messages.get("DONESETUP"));
			}
			Harness.until("playing", () -> c.getPhase() == Phase.PLAYING);
			Harness.answerNextDialog("OK");
			press(c.window, Messages.get("FORFEIT"));
			int id = c.getGameNumber();
			Harness.until("saved", () -> c.isFinished() && Files.isRegularFile(data.resolve(id + ".srv")));
			pick(menu.replyItem);
			ReplayWindow replay = ReplayTest.window(id);
			assertEquals("Turn 0 / 1", ReplayTest.label(replay));
		}
		finally
		{
			ReplayTest.closeReplays();
			for (Harness h : clients)
				h.close();
			server.stop();
		}
	}

	@Test
	void menuBarRunsOnItsOwn() throws Exception
	{
		SetupMenuBar.main(new String[0]);
		JFrame frame = (JFrame) ReplayTest.showing(w -> w instanceof JFrame && ((JFrame) w).getJMenuBar() instanceof SetupMenuBar);
		try
		{
			SetupMenuBar menu = (SetupMenuBar) frame.getJMenuBar();
			assertEquals(new Dimension(400, 400), frame.getSize());
			assertEquals(Messages.get("DISPLAY"), menu.getMenu(MenuKind.DISPLAY.ordinal()).getText());
			pick(menu.numberingItems[2]);
			assertEquals(BoardSize.None, ((GameCanvas) menu.game).getNumbering());
		}
		finally
		{
			Harness.onEdt(() -> {
				frame.dispose();
				return null;
			});
		}
	}

	@Test
	void menuFollowsTheCanvasAndOptionNamesReadBack() throws Exception
	{
		GameCanvas c = Harness.onEdt(GameCanvas::new);
		SetupMenuBar menu = (SetupMenuBar) c.getRoom().getMenuBar();
		Harness.onEdt(() -> {
			c.setGraveyardMode(2, true);
			return null;
		});
		assertEquals("[false, false, true, false]", ticks(menu));
		Harness.onEdt(() -> {
			c.setGraveyardMode(3, false);
			return null;
		});
		assertEquals("[false, false, true, false]", ticks(menu));
		AboutOptions options = Harness.onEdt(() -> new AboutOptions(c.getRoom(), new FlagChoicePanel()));
		for (byte i = 0; i <= 4; i++)
			assertEquals(i, options.parseOption(options.formatOption(i)));
	}

	private static String ticks(SetupMenuBar menu) throws Exception
	{
		return Harness.onEdt(() -> {
			boolean[] ticks = new boolean[menu.graveyardItems.length];
			for (int i = 0; i < ticks.length; i++)
				ticks[i] = menu.graveyardItems[i].getState();
			return Arrays.toString(ticks);
		});
	}
}
