/*
 * Opens the setup editor when its menu item fires. It builds a dialog and panel through the menu's
 * factory methods, points the panel at the game's setup path, loads setups, and shows the dialog
 * only if loading succeeds.
 */
package app.board;

import com.metaforge.util.Messages;
import com.metaforge.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

class SetupEditorAction implements ActionListener
{
	final SetupMenuBar menu;
	SetupEditorAction(SetupMenuBar menu)
	{
		this.menu = menu;
	}

	public void actionPerformed(ActionEvent event)
	{
        BaseDialog setupDialog = menu.createSetupDialog(menu.game.getFrame(), Messages.get("SETUP_EDITOR"));
        String gameName = ((GameCanvas) menu.game).getGameTitle();
        SetupEditorPanel setupPanel = menu.createSetupPanel(setupDialog, menu.getSetupIcons(), gameName);
        // initialize runs before setSetupPath, and a null or empty path skips setSetupPath.
        setupPanel.initialize();
        String setupPath = menu.game.getSetupPath();
       if ( !StringUtil.isEmpty(setupPath) ) setupPanel.setSetupPath(setupPath);
		try
		{
			// When loadSetups returns false, the dialog is not shown.
			if (setupPanel.loadSetups(false))
			{
				// The listener finishes editing and releases the panel when the dialog closes.
				setupDialog.addWindowListener(new SetupWindowListener(this, setupPanel));
		        menu.showSetupDialog(setupDialog, setupPanel);
			}
		}
		catch (IOException e)
		{
			// A download failure is reported in an error box and the dialog, not yet shown, is
			// disposed.
			JOptionPane.showMessageDialog(menu.game.getFrame(), e.getMessage(), "Error Downloading Setups", JOptionPane.ERROR_MESSAGE);
			if ( setupDialog != null )
				setupDialog.dispose();
		}
	}
}
