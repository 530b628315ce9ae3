package app.board;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.metaforge.util.Messages;

import standin.GameServer;

/** Test steps shared by the table tests: seating, reaching play, reading what the user sees. */
final class Seats
{
	/** Starts clients at table 1 into the empty places of hs; waits until the first two are seated. */
	static void seat(GameServer server, Harness[] hs, String... names) throws Exception
	{
		for (int i = 0; i < names.length; i++)
		{
			if (hs[i] == null)
				hs[i] = Harness.client(server, "user=" + names[i], "table=1");
			if (i == 1)
				Harness.until("seated", () -> hs[0].canvas.window != null && hs[1].canvas.window != null);
		}
	}

	static void play(Harness... players) throws Exception
	{
		for (Harness h : players)
		{
			Harness.onEdt(() -> {
				Harness.find(h.canvas.window, Messages.get("RANDOM")).doClick();
				Harness.find(h.canvas.window, Messages.get("DONESETUP")).doClick();
				return null;
			});
		}
		for (Harness h : players)
			Harness.until("playing", () -> h.canvas.getPhase() == Phase.PLAYING && h.canvas.turn == 0);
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

	/** The board's message line ("message") or status line ("status"). */
	static String line(Harness h, String which)
	{
		return (String) field(h.canvas.boardView, which);
	}

	static String chat(Harness h)
	{
		return all(h.canvas.window.chatArea, JTextArea.class).get(0).getText();
	}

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

	static void say(Harness h, String text) throws Exception
	{
		Harness.onEdt(() -> {
			h.canvas.window.chatField.setText(text);
			h.canvas.window.chatField.postActionEvent();
			return null;
		});
	}

	static String key(Harness h, int code) throws Exception
	{
		return Harness.onEdt(() -> {
			h.canvas.window.chatField.dispatchEvent(new KeyEvent(h.canvas.window.chatField, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
			return h.canvas.window.chatField.getText();
		});
	}

	/** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
	static void click(AbstractButton b)
	{
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Fires the button's action as its click would, even while the button is disabled. */
	static void fire(AbstractButton b) throws Exception
	{
		Harness.onEdt(() -> {
			for (ActionListener l : b.getActionListeners())
				l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getText()));
			return null;
		});
	}

	/** Waits for a modal dialog whose title holds the text, presses the button and returns the title. */
	static String reply(String titlePart, String button) throws Exception
	{
		AtomicReference<Dialog> found = new AtomicReference<Dialog>();
		Harness.until("dialog " + titlePart, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()
						&& ((Dialog) w).getTitle().contains(titlePart))
					found.set((Dialog) w);
			return found.get() != null;
		});
		click(Harness.find(found.get(), button));
		Harness.until("dialog closed", () -> !found.get().isShowing());
		return found.get().getTitle();
	}

	static void close(GameServer server, Harness... hs)
	{
		for (Harness h : hs)
			try
			{
				if (h != null)
					h.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		server.stop();
	}
}
