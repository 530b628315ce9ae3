/*
 * Uses bob's setup panel to save and load named setups, with the name taken from the chat field
 * and the slot from the panel's combo box. placed turns a board's pieces into a sorted set of
 * kind, column, row and stock flag, so a loaded setup compares equal to the saved one whatever the
 * piece order.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.TreeSet;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.metaforge.olg.ws.GamePiece;
import com.metaforge.util.Messages;

/** Saving setups under names typed in the chat field and loading them back. */
class NamedSetupsTest extends Harness.Table
{
	private static TreeSet<String> placed(SetupBoard board)
	{
		TreeSet<String> set = new TreeSet<String>();
		for (GamePiece p : board.copyPieces())
			set.add(p.getKind() + "," + p.getCol() + "," + p.getRow() + "," + p.isInStock());
		return set;
	}

	private static void pick(JComboBox<?> combo, int index, Harness h, String name) throws Exception
	{
		Harness.edt(() -> {
			combo.setSelectedIndex(index);
			h.canvas.window.chatField.setText(name);
		});
	}

	@Test
	void savesAndLoadsNamedSetups() throws Exception
	{
		seat("alice", "bob");
		Harness bob = p[1];
		SetupPanel panel = Harness.find(bob.canvas.window, SetupPanel.class);
		JComboBox<?> combo = Harness.onEdt(() -> Harness.find((Container) panel.getComponent(0), JComboBox.class));
		Harness.until("setup names", () -> combo.getItemCount() == 25);
		SetupBoard own = bob.canvas.slots[1];

		// With an empty chat field, Save only asks for a name.
		bob.press("Save");
		assertEquals(Messages.get("ENTER_NAME_FOR_SETUP"), bob.line("message"));

		bob.press("Random");
		TreeSet<String> saved = placed(own);
		// Surrounding spaces are dropped and the comma becomes an underscore, giving my_setup in
		// slot 0; the chat field is then cleared.
		pick(combo, 0, bob, " my,setup ");
		bob.press("Save");
		assertEquals("my_setup", combo.getItemAt(0));
		assertEquals("", bob.canvas.window.getChatText());
		Harness.until("stored", () -> ("my_setup: " + Messages.get("SETUP_SAVED")).equals(bob.line("message")));

		pick(combo, 1, bob, "my_setup");
		// A name already in use is refused, and slot 1 stays empty.
		bob.press("Save");
		assertEquals(Messages.get("SETUP_ALREADY_EXISTS"), bob.line("message"));
		assertEquals("** EMPTY **", combo.getItemAt(1));

		bob.press("Clear");
		assertTrue(own.hasStock());
		pick(combo, 0, bob, "");
		bob.press("Load");
		// Waits until no pieces remain to place, then the placement must equal the random one
		// saved earlier.
		Harness.until("loaded", () -> !own.hasRemainingPieces());
		assertEquals(saved, placed(own));

		pick(combo, 1, bob, "");
		bob.press("Load");
		assertEquals(Messages.get("SELECTED_SETUP_EMPTY"), bob.line("message"));
	}
}
