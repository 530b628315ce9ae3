/*
 * Runs chat end to end over seated clients: broadcasts, private lines, the sent-line history,
 * server-handed commands, admin-only slash commands, the clear after 150 lines and the
 * watchers-chat switch. The properties set for the server are cleared after each test by the Table
 * base.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import com.metaforge.util.Messages;

/** Chat between the players and the watchers, its keys and its limits. */
class ChatTest extends Harness.Table
{
	@Test
	void broadcastPrivateHistoryAndCommands() throws Exception
	{
		System.setProperty("server.commands", "|hi all");
		System.setProperty("server.admins", "kim");
		seat("kim", "lou", "max");
		Harness.until("watcher seated", () -> p[2].canvas.window != null);
		p[0].say("hello");
		Harness.until("broadcast", () -> p[1].chat().contains("kim: hello") && p[2].chat().contains("kim: hello"));

		// The button named after lou sends private lines to lou; the sender sees a plain line, lou
		// sees it prefixed with "* ", and the watcher max never sees it.
		AbstractButton louBox = Harness.find(p[0].canvas.window, "lou");
		Harness.press(louBox);
		p[0].say("secret");
		assertTrue(p[0].chat().contains("kim: secret"));
		Harness.until("private", () -> p[1].chat().contains("* kim: secret"));
		Harness.press(louBox);
		p[0].say("done");
		Harness.until("after private", () -> p[2].chat().contains("kim: done"));
		assertFalse(p[2].chat().contains("secret"));

		// Up steps back through the sent lines, newest first; Down steps forward again.
		assertEquals("done", p[0].key(KeyEvent.VK_UP));
		assertEquals("secret", p[0].key(KeyEvent.VK_UP));
		assertEquals("done", p[0].key(KeyEvent.VK_DOWN));
		Harness.until("command handed out", () -> p[0].canvas.getRoom().getCommand(2) != null);
		// F2 fills the field with the command the server handed out under number 2.
		assertEquals("hi all", p[0].key(KeyEvent.VK_F2));

		p[1].say("/showmeall");
		// Bit 8 of the options flags is set only by an admin, so lou's /showmeall does nothing.
		assertEquals(0, p[1].canvas.getOptions().getFlags() & 8);
		p[0].say("/showmeall");
		assertEquals(8, p[0].canvas.getOptions().getFlags() & 8);
		// A handled slash command does not stay in the chat field.
		assertEquals("", p[0].canvas.window.chatField.getText());
	}

	@Test
	void watchersFilterAndTheClearAfter150Messages() throws Exception
	{
		seat("ned", "ola");
		GameWindow ned = p[0].canvas.window;
		for (int i = 1; i <= 151; i++)
		{
			p[0].send('c', "B ola line" + i);
			if (i == 150)
				Harness.until("150 lines", () -> p[0].chat().startsWith("ola: line1\n") && p[0].chat().endsWith("line150\n"));
		}
		Harness.until("cleared", () -> p[0].chat().equals("ola: line151\n"));

		seat("pam");
		Harness.until("watcher seated", () -> p[2].canvas.window != null);
		Harness.press(ned, Messages.get("WATCHERS_CHAT"));
		p[2].say("psst");
		Harness.until("watcher's line at the other player", () -> p[1].chat().contains("pam: psst"));
		p[1].say("ok");
		// Waiting for ola's later line gives pam's line time to arrive before its absence at ned
		// is checked.
		Harness.until("player's line", () -> p[0].chat().contains("ola: ok"));
		assertFalse(p[0].chat().contains("psst"));
	}
}
