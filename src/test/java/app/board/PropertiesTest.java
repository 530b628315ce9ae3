/*
 * alice creates table 1 with flags 528 and bob joins. bob's Properties dialog must show those
 * flags and a line built from an alice.stats file written to the working directory. Instructions
 * is checked through standard output, which must read showDocument followed by instructions.html
 * resolved against the host's document base.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.metaforge.olg.ws.GameOptions;
import com.metaforge.util.Messages;

import java.awt.Container;
import java.awt.Dialog;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** Properties shows the game's option flags for the first player; Instructions opens the page. */
class PropertiesTest extends Harness.Table
{
	@Test
	void propertiesShowTheGameOptionsAndInstructionsOpenThePage() throws Exception
	{
		join("user=alice", "table=1", "flags=528");
		seat("bob");
		Harness bob = p[1];
		GameCanvas c = bob.canvas;
		// The stats file only has to exist until the dialog is showing, so finally deletes it even
		// if opening fails.
		Path stats = Files.writeString(Path.of("alice.stats"), "0 5 7\n");
		Dialog dialog;
		try
		{
			Harness.press(c.window, Messages.get("PROPERTIES"));
			dialog = (Dialog) Harness.showing(w -> w instanceof Dialog && Harness.find(w, AboutOptions.class) != null);
		}
		finally
		{
			Files.delete(stats);
		}
		AboutOptions options = Harness.find(dialog, AboutOptions.class);
		assertEquals(Messages.get("PROPERTIES"), dialog.getTitle());
		assertEquals(528, (int) Harness.onEdt(() -> options.choices.getValue()));
		assertTrue(Harness.onEdt(() -> Harness.find((Container) options, JTextArea.class).getText()).startsWith("alice: " + GameOptions.getOptionName((byte) 0) + ": #7 (5)"));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output goes to a buffer only around the press and is restored in finally, so
		// later output prints normally.
		System.setOut(new PrintStream(printed, true));
		try
		{
			Harness.press(c.window, Messages.get("INSTRUCTIONS"));
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("showDocument " + new URL(bob.host.getDocumentBase(), "instructions.html") + System.lineSeparator(), printed.toString());
	}
}
