package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.metaforge.olg.ws.GamePiece;
import com.metaforge.util.Messages;

import standin.GameServer;

/** J3: picking, placing and taking back pieces, the setup buttons, the flag combo and Done. */
class SetupTest
{
	@TempDir
	Path data;

	static Harness seat(GameServer server, List<Harness> open, String user) throws Exception
	{
		Harness h = Harness.client(server, "user=" + user, "table=1");
		open.add(h);
		return h;
	}

	static void closeAll(List<Harness> open, GameServer server) throws Exception
	{
		try
		{
			for (Harness h : open)
				h.close();
		}
		finally
		{
			server.stop();
		}
	}

	static void press(Piece view, int x, int y) throws Exception
	{
		Harness.onEdt(() -> {
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false,
					MouseEvent.BUTTON1));
			return null;
		});
	}

	static void square(Harness h, int col, int row) throws Exception
	{
		press(h.canvas.boardView, Piece.BOARD_X + col * Piece.CELL_W + 24, Piece.BOARD_Y + row * Piece.CELL_H + 25);
	}

	static void click(Harness h, String text) throws Exception
	{
		Harness.onEdt(() -> {
			Harness.find(h.canvas.window, text).doClick();
			return null;
		});
	}

	static Object field(Object o, String name)
	{
		try
		{
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static <T> T child(Container c, Class<T> type)
	{
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k))
				return type.cast(k);
			T found = k instanceof Container ? child((Container) k, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static String shown(Harness h)
	{
		return (String) field(h.canvas.boardView, "message");
	}

	static String message(Harness h) throws Exception
	{
		return Harness.onEdt(() -> shown(h));
	}

	@Test
	void setsUpAndSubmits() throws Exception
	{
		GameServer server = Harness.server(data);
		List<Harness> open = new ArrayList<Harness>();
		try
		{
			Harness alice = seat(server, open, "alice");
			Harness bob = seat(server, open, "bob");
			Harness.until("seated", () -> alice.canvas.window != null && bob.canvas.window != null);
			Piece view = alice.canvas.boardView;
			SetupBoard own = alice.canvas.slots[0];
			GamePiece marshal = own.getPiece(0);

			press(view, own.getLeft() + own.columnX((byte) 0) + 20, own.getTop() + own.rowY((byte) 0) + 20);
			assertEquals(0, own.getSelectedSlot());
			square(alice, 3, 2);
			assertTrue(marshal.isInStock());
			square(alice, 3, 6);
			assertEquals(0, own.getRemaining((byte) 0));
			assertEquals(3, marshal.getCol());
			assertEquals(6, marshal.getRow());
			square(alice, 3, 6);
			assertTrue(marshal.isInStock());
			assertEquals(1, own.getRemaining((byte) 0));

			click(alice, "Random");
			assertFalse(own.hasRemainingPieces());
			int col = marshal.getCol(), row = marshal.getRow();
			assertTrue(row >= 6 && row <= 9);
			click(alice, "H-Flip");
			assertEquals(9 - col, marshal.getCol());
			click(alice, "V-Flip");
			assertEquals(15 - row, marshal.getRow());
			click(alice, "Rotate");
			assertTrue(view.isRotated());
			assertEquals(col, marshal.getCol());
			assertEquals(row - 6, marshal.getRow());
			assertEquals(Piece.BOARD_Y, own.getTop());
			click(alice, "Rotate");
			assertFalse(view.isRotated());

			SetupPanel panel = child(alice.canvas.window, SetupPanel.class);
			Harness.onEdt(() -> {
				panel.flagCombo.setSelectedIndex(5);
				return null;
			});
			assertEquals(4, panel.getFlagIndex());
			Harness.onEdt(() -> {
				panel.flagCombo.setSelectedIndex(43);
				return null;
			});
			assertEquals(0, panel.flagCombo.getSelectedIndex());
			assertEquals(-1, panel.getFlagIndex());

			click(alice, "Clear");
			assertTrue(own.hasStock());
			assertEquals(8, own.getRemaining((byte) 8));
			click(alice, "Done");
			assertEquals(Messages.get("SETUP_INCOMPLETE"), message(alice));
			assertTrue((Boolean) field(view, "error"));
			assertTrue(panel.isVisible());

			click(alice, "Random");
			click(alice, "Done");
			assertFalse(panel.isVisible());
			click(bob, "Random");
			click(bob, "Done");
			Harness.until("play starts", () -> alice.canvas.getPhase() == Phase.PLAYING && bob.canvas.getPhase() == Phase.PLAYING);
		}
		finally
		{
			closeAll(open, server);
		}
	}
}
