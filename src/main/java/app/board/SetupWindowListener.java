/*
 * When the setup dialog is closing, tells the panel to finish editing and then release itself.
 */
package app.board;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SetupWindowListener extends WindowAdapter
{
	final SetupEditorPanel panel;
	final SetupEditorAction action;
	SetupWindowListener(SetupEditorAction action, SetupEditorPanel panel)
	{
		this.action = action;
		this.panel = panel;
	}

	public void windowClosing(WindowEvent event)
	{
		// finishEditing runs while the panel has not yet been released.
		panel.finishEditing();
		panel.release();
	}
}
