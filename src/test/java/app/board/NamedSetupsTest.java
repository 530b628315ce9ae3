package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.metaforge.olg.ws.GamePiece;
import com.metaforge.util.Messages;

import standin.GameServer;

/** J4: saving setups under names typed in the chat field and loading them back. */
class NamedSetupsTest
{
	@TempDir
	Path data;

	private static TreeSet<String> placed(SetupBoard board)
	{
		TreeSet<String> set = new TreeSet<String>();
		for (GamePiece p : board.copyPieces())
			set.add(p.getKind() + "," + p.getCol() + "," + p.getRow() + "," + p.isInStock());
		return set;
	}

	private static void pick(JComboBox<?> combo, int index, Harness h, String name) throws Exception
	{
		Harness.onEdt(() -> {
			combo.setSelectedIndex(index);
			h.canvas.window.chatField.setText(name);
			return null;
		});
	}

	@Test
	void savesAndLoadsNamedSetups() throws Exception
	{
		GameServer server = Harness.server(data);
		List<Harness> open = new ArrayList<Harness>();
		try
		{
			SetupTest.seat(server, open, "alice");
			Harness bob = SetupTest.seat(server, open, "bob");
			Harness.until("seated", () -> bob.canvas.window != null);
			SetupPanel panel = SetupTest.child(bob.canvas.window, SetupPanel.class);
			JComboBox<?> combo = Harness.onEdt(() -> SetupTest.child((Container) panel.getComponent(0), JComboBox.class));
			Harness.until("setup names", () -> combo.getItemCount() == 25);
			SetupBoard own = bob.canvas.slots[1];

			SetupTest.click(bob, "Save");
			assertEquals(Messages.get("ENTER_NAME_FOR_SETUP"), SetupTest.message(bob));

			SetupTest.click(bob, "Random");
			TreeSet<String> saved = placed(own);
			pick(combo, 0, bob, " my,setup ");
			SetupTest.click(bob, "Save");
			assertEquals("my_setup", combo.getItemAt(0));
			assertEquals("", bob.canvas.window.getChatText());
			Harness.until("stored", () -> ("my_setup: " + Messages.get("SETUP_SAVED")).equals(SetupTest.shown(bob)));

			pick(combo, 1, bob, "my_setup");
			SetupTest.click(bob, "Save");
			assertEquals(Messages.get("SETUP_ALREADY_EXISTS"), SetupTest.message(bob));
			assertEquals("** EMPTY **", combo.getItemAt(1));

			SetupTest.click(bob, "Clear");
			assertTrue(own.hasStock());
			pick(combo, 0, bob, "");
			SetupTest.click(bob, "Load");
			Harness.until("loaded", () -> !own.hasRemainingPieces());
			assertEquals(saved, placed(own));

			pick(combo, 1, bob, "");
			SetupTest.click(bob, "Load");
			assertEquals(Messages.get("SELECTED_SETUP_EMPTY"), SetupTest.message(bob));
		}
		finally
		{
			SetupTest.closeAll(open, server);
		}
	}
}
