package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.metaforge.util.Messages;

import java.awt.Container;
import java.awt.Dialog;
import java.net.URL;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** J10: Properties shows the game's option flags for the first player; Instructions opens the page. */
class PropertiesTest
{
	@TempDir
	Path data;

	@Test
	void propertiesShowTheGameOptionsAndInstructionsOpenThePage() throws Exception
	{
		GameServer server = Harness.server(data);
		Harness alice = null;
		Harness bob = null;
		try
		{
			alice = Harness.client(server, "user=alice", "table=1", "flags=528");
			bob = Harness.client(server, "user=bob", "table=1");
			GameCanvas c = bob.canvas;
			Harness.until("seated", () -> c.window != null);
			Harness.onEdt(() -> {
				Harness.find(c.window, Messages.get("PROPERTIES")).doClick();
				return null;
			});
			Dialog dialog = (Dialog) ReplayTest.showing(w -> w instanceof Dialog && ReplayTest.find(w, AboutOptions.class) != null);
			AboutOptions options = ReplayTest.find(dialog, AboutOptions.class);
			assertEquals(Messages.get("PROPERTIES"), dialog.getTitle());
			assertEquals(528, (int) Harness.onEdt(() -> options.choices.getValue()));
			assertTrue(Harness.onEdt(() -> ReplayTest.find((Container) options, JTextArea.class).getText()).startsWith("alice:"));
			Harness.onEdt(() -> {
				Harness.find(c.window, Messages.get("INSTRUCTIONS")).doClick();
				return null;
			});
			assertEquals(List.of(new URL(bob.getDocumentBase(), "instructions.html").toString()), bob.documents);
		}
		finally
		{
			if (bob != null)
				bob.close();
			if (alice != null)
				alice.close();
			server.stop();
		}
	}
}
