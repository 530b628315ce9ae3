package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.metaforge.util.Messages;

import standin.GameServer;

/** J6: chat between the players and the watchers, its keys and its limits. */
class ChatTest
{
	@TempDir
	Path data;
	final Harness[] p = new Harness[3];

	@Test
	void broadcastPrivateHistoryAndCommands() throws Exception
	{
		System.setProperty("server.commands", "|hi all");
		System.setProperty("server.admins", "kim");
		GameServer server = Harness.server(data);
		try
		{
			Seats.seat(server, p, "kim", "lou", "max");
			Harness.until("watcher seated", () -> p[2].canvas.window != null);
			Seats.say(p[0], "hello");
			Harness.until("broadcast", () -> Seats.chat(p[1]).contains("kim: hello") && Seats.chat(p[2]).contains("kim: hello"));

			AbstractButton louBox = Harness.find(p[0].canvas.window, "lou");
			Harness.onEdt(() -> {
				louBox.doClick();
				return null;
			});
			Seats.say(p[0], "secret");
			assertTrue(Seats.chat(p[0]).contains("kim: secret"));
			Harness.until("private", () -> Seats.chat(p[1]).contains("* kim: secret"));
			Harness.onEdt(() -> {
				louBox.doClick();
				return null;
			});
			Seats.say(p[0], "done");
			Harness.until("after private", () -> Seats.chat(p[2]).contains("kim: done"));
			assertFalse(Seats.chat(p[2]).contains("secret"));

			assertEquals("done", Seats.key(p[0], KeyEvent.VK_UP));
			assertEquals("secret", Seats.key(p[0], KeyEvent.VK_UP));
			assertEquals("done", Seats.key(p[0], KeyEvent.VK_DOWN));
			Harness.until("command handed out", () -> p[0].canvas.getRoom().getCommand(2) != null);
			assertEquals("hi all", Seats.key(p[0], KeyEvent.VK_F2));

			Seats.say(p[1], "/showmeall");
			assertEquals(0, p[1].canvas.getOptions().getFlags() & 8);
			Seats.say(p[0], "/showmeall");
			assertEquals(8, p[0].canvas.getOptions().getFlags() & 8);
			assertEquals("", p[0].canvas.window.chatField.getText());
		}
		finally
		{
			System.clearProperty("server.commands");
			System.clearProperty("server.admins");
			Seats.close(server, p);
		}
	}

	@Test
	void watchersFilterAndTheClearAfter150Messages() throws Exception
	{
		GameServer server = Harness.server(data);
		try
		{
			Seats.seat(server, p, "ned", "ola");
			GameWindow ned = p[0].canvas.window;
			for (int i = 1; i <= 151; i++)
			{
				int n = i;
				Harness.onEdt(() -> {
					p[0].canvas.getSession().dispatch((byte) 'c', "B ola line" + n);
					return null;
				});
				if (i == 150)
					Harness.until("150 lines", () -> Seats.chat(p[0]).startsWith("ola: line1\n") && Seats.chat(p[0]).endsWith("line150\n"));
			}
			Harness.until("cleared", () -> Seats.chat(p[0]).equals("ola: line151\n"));

			p[2] = Harness.client(server, "user=pam", "table=1");
			Harness.until("watcher seated", () -> p[2].canvas.window != null);
			Harness.onEdt(() -> {
				Harness.find(ned, Messages.get("WATCHERS_CHAT")).doClick();
				return null;
			});
			Seats.say(p[2], "psst");
			Harness.until("watcher's line at the other player", () -> Seats.chat(p[1]).contains("pam: psst"));
			Seats.say(p[1], "ok");
			Harness.until("player's line", () -> Seats.chat(p[0]).contains("ola: ok"));
			assertFalse(Seats.chat(p[0]).contains("psst"));
		}
		finally
		{
			Seats.close(server, p);
		}
	}
}
