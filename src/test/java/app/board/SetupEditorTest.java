/*
 * Points alice's client at a setups file holding one setup named first and opens the setup editor
 * from the menu. A press on the board adds a piece, and after the dialog closes the file must hold
 * the changed setup. Once the file is deleted, the same menu item must show an error dialog and no
 * editor.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/** The setup editor edits the setups of the setup path and reports a path it can't read. */
class SetupEditorTest extends Harness.Table
{
	@Test
	void editsTheSavedSetupsAndReportsABadPath() throws Exception
	{
		Path setups = data.resolve("setups.properties");
		Files.writeString(setups, "first=0;7,0,6;8,1,6\n");
		Harness alice = join("user=alice", "table=1", "setups=" + setups);
		SetupMenuBar menu = (SetupMenuBar) alice.canvas.getRoom().getMenuBar();
		Harness.press(menu.setupEditorItem);
		Window dialog = Harness.showing(w -> Harness.find(w, SetupEditorPanel.class) != null);
		SetupEditorPanel panel = Harness.find(dialog, SetupEditorPanel.class);
		assertEquals("first", Harness.onEdt(() -> Harness.find(panel, JComboBox.class).getSelectedItem()));
		Component board = ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		Harness.edt(() -> {
			// The press lands 5 pixels into the third cell of the top row; the saved line must
			// then end with the added entry 0,2,6.
			board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
					2 * SetupEditorBoard.CELL_SIZE + 5, 5, 1, false, MouseEvent.BUTTON1));
			// Closing is what writes the setups, so the file is read only after the dialog is no
			// longer displayable.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		assertFalse(dialog.isDisplayable());
		assertTrue(Files.readString(setups).contains("first=0;7,0,6;8,1,6;0,2,6\n"));

		Files.delete(setups);
		String shown = Harness.answer(menu.setupEditorItem::doClick);
		assertTrue(shown.startsWith("Error Downloading Setups: "), shown);
		assertNull(Harness.onEdt(() -> Harness.firstShowing(w -> Harness.find(w, SetupEditorPanel.class) != null)));
	}
}
