package app.board;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import com.metaforge.util.Messages;

import standin.AppletHost;
import standin.GameServer;

/**
 * A client started through the stand-in browser, AppletHost, on a stand-in server on free loopback
 * ports, and the steps the tests share.
 */
final class Harness
{
	AppletHost host;
	GameApplet applet;
	GameCanvas canvas;

	/**
	 * Base of the tests at a table: a server on the test's temp dir, started on first use, and the
	 * clients in p; after each test they are closed with any replay window, and the server properties cleared.
	 */
	abstract static class Table
	{
		@TempDir
		Path data;
		final Harness[] p = new Harness[4];
		private GameServer server;

		GameServer server() throws Exception
		{
			if (server == null)
				server = Harness.server(data);
			return server;
		}

		/** Starts a client with the parameters into the first empty place of p. */
		Harness join(String... params) throws Exception
		{
			return p[Arrays.asList(p).indexOf(null)] = client(server(), params);
		}

		/** Starts a client per name at table 1; once the second place is taken, waits until both are seated. */
		void seat(String... names) throws Exception
		{
			for (String name : names)
				if (join("user=" + name, "table=1") == p[1])
					until("seated", () -> p[0].canvas.window != null && p[1].canvas.window != null);
		}

		/** Places the given kind,col,row triples (view coordinates), then the rest of the stock row by row. */
		static void arrange(Harness h, int... fixed) throws Exception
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

		static void move(Harness h, Harness other, int fc, int fr, int tc, int tr) throws Exception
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

		@AfterEach
		void closeTable() throws Exception
		{
			System.clearProperty("server.commands");
			System.clearProperty("server.admins");
			edt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof ReplayFrame)
						w.dispose();
			});
			for (Harness h : p)
				try
				{
					if (h != null)
						h.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			if (server != null)
				server.stop();
		}
	}

	static GameServer server(Path dataDir) throws Exception
	{
		return GameServer.start("127.0.0.1", 0, 0, dataDir);
	}

	/** Starts a client as the README does, with name=value parameters, and waits until it has signed in. */
	static Harness client(GameServer server, String... params) throws Exception
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("host", "127.0.0.1");
		parameters.put("port", String.valueOf(server.getPort()));
		for (String p : params)
			parameters.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		Harness h = new Harness();
		h.host = new AppletHost(parameters);
		h.host.run();
		h.applet = (GameApplet) h.host.getApplets().nextElement();
		h.canvas = h.applet.game;
		until("signed in", () -> field(h.canvas, "serverBaseUrl") != null);
		return h;
	}

	void close() throws Exception
	{
		edt(host::close);
	}

	/** Presses the named button in the client's game window. */
	void press(String button) throws Exception
	{
		press(canvas.window, button);
	}

	/** Presses the board at the middle of the square (view coordinates). */
	void square(int col, int row) throws Exception
	{
		pressAt(canvas.boardView, Piece.BOARD_X + col * Piece.CELL_W + 24, Piece.BOARD_Y + row * Piece.CELL_H + 25);
	}

	/** The board's message line ("message") or status line ("status"). */
	String line(String which) throws Exception
	{
		return onEdt(() -> (String) field(canvas.boardView, which));
	}

	String chat()
	{
		return find(canvas.window.chatArea, JTextArea.class).getText();
	}

	/** Types the text in the chat field and presses Enter. */
	void say(String text) throws Exception
	{
		edt(() -> {
			canvas.window.chatField.setText(text);
			canvas.window.chatField.postActionEvent();
		});
	}

	/** Presses the key in the chat field and returns the field's text. */
	String key(int code) throws Exception
	{
		return onEdt(() -> {
			canvas.window.chatField.dispatchEvent(new KeyEvent(canvas.window.chatField, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
			return canvas.window.chatField.getText();
		});
	}

	/** Hands the client a server message as its session does. */
	void send(int type, String text) throws Exception
	{
		edt(() -> canvas.getSession().dispatch((byte) type, text));
	}

	/** Random setup and Done for each player, then waits until play starts. */
	static void play(Harness... players) throws Exception
	{
		for (Harness h : players)
			edt(() -> {
				find(h.canvas.window, Messages.get("RANDOM")).doClick();
				find(h.canvas.window, Messages.get("DONESETUP")).doClick();
			});
		for (Harness h : players)
			until("playing", () -> h.canvas.getPhase() == Phase.PLAYING && h.canvas.turn == 0);
	}

	/** Waits up to ten seconds for the condition, checked on the event thread. */
	static void until(String what, Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			if (onEdt(condition))
				return;
			Thread.sleep(50);
		}
		fail("timed out waiting until " + what);
	}

	/** Runs the call on the event thread (at once when already there) and returns its result. */
	static <T> T onEdt(Callable<T> call) throws Exception
	{
		if (SwingUtilities.isEventDispatchThread())
			return call.call();
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(call.call());
			}
			catch (Exception e)
			{
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	interface Step
	{
		void run() throws Exception;
	}

	static void edt(Step step) throws Exception
	{
		onEdt(() -> {
			step.run();
			return null;
		});
	}

	/** Clicks the button on the event thread and waits for what the click does. */
	static void press(AbstractButton button) throws Exception
	{
		edt(button::doClick);
	}

	static void press(Container c, String button) throws Exception
	{
		edt(() -> find(c, button).doClick());
	}

	/** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
	static void pressLater(AbstractButton button)
	{
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Moves the mouse to the point of the board view and presses it there. */
	static void pressAt(Piece view, int x, int y) throws Exception
	{
		edt(() -> {
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false,
					MouseEvent.BUTTON1));
		});
	}

	/**
	 * Presses the named button of the next modal dialog that shows, from another thread; the result then
	 * holds "title: message" of the dialog.
	 */
	static AtomicReference<String> answerNextDialog(String buttonText)
	{
		AtomicReference<String> seen = new AtomicReference<String>();
		Thread t = new Thread(() -> {
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; )
			{
				Window w = firstShowing(d -> modal(d) && find(d, buttonText) != null);
				if (w != null)
				{
					JOptionPane pane = find(w, JOptionPane.class);
					Object message = pane == null ? null : pane.getMessage();
					seen.set(((Dialog) w).getTitle() + ": " + (message instanceof String ? message : ""));
					SwingUtilities.invokeLater(find(w, buttonText)::doClick);
					return;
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
		return seen;
	}

	/** Runs the action on the event thread, answers the modal message it shows with OK and returns "title: message". */
	static String answer(Step action) throws Exception
	{
		AtomicReference<String> seen = answerNextDialog("OK");
		edt(action);
		until("dialog answered", () -> seen.get() != null);
		return seen.get();
	}

	static boolean modal(Window w)
	{
		return w instanceof Dialog && ((Dialog) w).isModal();
	}

	static Window firstShowing(Predicate<Window> which)
	{
		return Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && which.test(w)).findFirst().orElse(null);
	}

	static Window showing(Predicate<Window> which) throws Exception
	{
		until("window shown", () -> firstShowing(which) != null);
		return onEdt(() -> firstShowing(which));
	}

	/** The shown replay window of the game. */
	static ReplayWindow replay(int id) throws Exception
	{
		Window frame = showing(w -> w instanceof ReplayFrame && ((ReplayFrame) w).getTitle().endsWith("Game " + id));
		for (WindowListener l : frame.getWindowListeners())
			if (l instanceof WindowCloseListener)
				return ((WindowCloseListener) l).window;
		return null;
	}

	/** The replay window's turn label. */
	static String label(ReplayWindow replay) throws Exception
	{
		return onEdt(() -> find(replay.frame, JLabel.class).getText());
	}

	static int[] pixels(Piece view) throws Exception
	{
		return onEdt(() -> {
			BufferedImage image = new BufferedImage(Piece.WIDTH, Piece.HEIGHT, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			view.paintComponent(g);
			g.dispose();
			return image.getRGB(0, 0, Piece.WIDTH, Piece.HEIGHT, null, 0, Piece.WIDTH);
		});
	}

	/** The components of the type inside the container, depth first. */
	static <T> List<T> all(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** The first component of the type inside the container, or null. */
	static <T> T find(Container c, Class<T> type)
	{
		List<T> found = all(c, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first button with the text inside the container, or null. */
	static AbstractButton find(Container c, String text)
	{
		return all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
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
}
