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
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** J12: the setup editor edits the setups of the setup path and reports a path it can't read. */
class SetupEditorTest
{
	@TempDir
	Path data;

	@Test
	void editsTheSavedSetupsAndReportsABadPath() throws Exception
	{
		Path setups = data.resolve("setups.properties");
		Files.writeString(setups, "first=0;7,0,6;8,1,6\n");
		GameServer server = Harness.server(data);
		Harness alice = null;
		try
		{
			alice = Harness.client(server, "user=alice", "table=1", "setups=" + setups);
			SetupMenuBar menu = (SetupMenuBar) alice.canvas.getRoom().getMenuBar();
			Harness.onEdt(() -> {
				menu.setupEditorItem.doClick();
				return null;
			});
			Window dialog = ReplayTest.showing(w -> ReplayTest.find(w, SetupEditorPanel.class) != null);
			SetupEditorPanel panel = ReplayTest.find(dialog, SetupEditorPanel.class);
			assertEquals("first", Harness.onEdt(() -> ReplayTest.find(panel, JComboBox.class).getSelectedItem()));
			Component board = ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
			Harness.onEdt(() -> {
				board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
						2 * SetupEditorBoard.CELL_SIZE + 5, 5, 1, false, MouseEvent.BUTTON1));
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				return null;
			});
			assertFalse(dialog.isDisplayable());
			assertTrue(Files.readString(setups).contains("first=0;7,0,6;8,1,6;0,2,6\n"));

			alice.parameters.put("setups", data.resolve("missing.properties").toString());
			String shown = ReplayTest.answer(() -> {
				menu.setupEditorItem.doClick();
				return null;
			});
			assertTrue(shown.startsWith("Error Downloading Setups: "), shown);
			assertNull(Harness.onEdt(() -> ReplayTest.firstShowing(w -> ReplayTest.find(w, SetupEditorPanel.class) != null)));
		}
		finally
		{
			if (alice != null)
				alice.close();
			server.stop();
		}
	}
}
