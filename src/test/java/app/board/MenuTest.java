/*
 * Checks that menu items act on the canvas they belong to. Numbering, graveyard and piece-set
 * choices change the painted board or its images, About shows a dialog, and Reply opens the replay
 * of a finished, saved game. The menu bar also runs from its own main in a 400 by 400 frame. Its
 * graveyard check boxes follow mode changes made on the canvas, and AboutOptions parses back each
 * option it formats.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.metaforge.util.Messages;

import java.awt.Dimension;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** The menus reach the canvas, with and without a server; the menu follows the canvas. */
class MenuTest extends Harness.Table
{
	@Test
	void displayAboutAndReplyReachTheCanvas() throws Exception
	{
		seat("alice");
		GameCanvas c = p[0].canvas;
		SetupMenuBar menu = (SetupMenuBar) c.getRoom().getMenuBar();
		// Pixels are captured after each choice and compared below, so every numbering and
		// graveyard setting must paint differently.
		int[] oneToNine = Harness.pixels(c.boardView);
		Harness.press(menu.numberingItems[1]);
		assertEquals(BoardSize.TenToTwo, c.getLabelStyle());
		int[] tenToTwo = Harness.pixels(c.boardView);
		Harness.press(menu.graveyardItems[1]);
		assertEquals(CountMode.Live, c.getCountMode());
		int[] live = Harness.pixels(c.boardView);
		Harness.press(menu.graveyardItems[2]);
		int[] both = Harness.pixels(c.boardView);
		assertFalse(Arrays.equals(oneToNine, tenToTwo));
		assertFalse(Arrays.equals(tenToTwo, live) || Arrays.equals(live, both) || Arrays.equals(tenToTwo, both));
		Harness.press(menu.pieceSetItems[1]);
		// Identity, not equality: the piece images must be that very image set.
		assertTrue(c.pieceImages == c.flagImageSets[1]);
		assertEquals(Messages.get("ABOUT") + " " + Messages.get("PROGRAM_NAME") + ": ", Harness.answer(menu.aboutItem::doClick));

		seat("bob");
		Harness.play(p[0], p[1]);
		Harness.answerNextDialog("OK");
		Harness.press(c.window, Messages.get("FORFEIT"));
		int id = c.getGameNumber();
		// Reply can only work once the file named by the game number exists in the data directory.
		Harness.until("saved", () -> c.isFinished() && Files.isRegularFile(data.resolve(id + ".srv")));
		Harness.press(menu.replyItem);
		assertEquals("Turn 0 / 1", Harness.label(Harness.replay(id)));
	}

	@Test
	void menuBarRunsOnItsOwn() throws Exception
	{
		SetupMenuBar.main(new String[0]);
		JFrame frame = (JFrame) Harness.showing(w -> w instanceof JFrame && ((JFrame) w).getJMenuBar() instanceof SetupMenuBar);
		try
		{
			SetupMenuBar menu = (SetupMenuBar) frame.getJMenuBar();
			assertEquals(new Dimension(400, 400), frame.getSize());
			assertEquals(Messages.get("DISPLAY"), menu.getMenu(MenuKind.DISPLAY.ordinal()).getText());
			Harness.press(menu.numberingItems[2]);
			assertEquals(BoardSize.None, ((GameCanvas) menu.game).getNumbering());
		}
		finally
		{
			Harness.edt(frame::dispose);
		}
	}

	@Test
	void menuFollowsTheCanvasAndOptionNamesReadBack() throws Exception
	{
		GameCanvas c = Harness.onEdt(GameCanvas::new);
		SetupMenuBar menu = (SetupMenuBar) c.getRoom().getMenuBar();
		// Turning mode 2 on ticks only the third item; turning mode 3 off leaves the ticks as they
		// were.
		Harness.edt(() -> c.setGraveyardMode(2, true));
		assertEquals("[false, false, true, false]", ticks(menu));
		Harness.edt(() -> c.setGraveyardMode(3, false));
		assertEquals("[false, false, true, false]", ticks(menu));
		AboutOptions options = Harness.onEdt(() -> new AboutOptions(c.getRoom(), new FlagChoicePanel()));
		// Round trip for option values 0 to 4: each formatted text parses back to the same byte.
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
