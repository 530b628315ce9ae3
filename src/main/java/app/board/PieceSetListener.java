package app.board;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Acts only when its item becomes checked and calls setGraveyardMode with that item's index and
 * false.
 */
class PieceSetListener implements ItemListener
{
	final SetupMenuBar owner;
	final int n;
	final int index;
	final JCheckBoxMenuItem[] dialogMenu;
	PieceSetListener(SetupMenuBar owner, int n, JCheckBoxMenuItem[] dialogMenu)
	{
		this.owner = owner;
		index = n;
		this.dialogMenu = dialogMenu;
		this.n = index;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Unchecking by the button group fires this too; the state test ignores it.
		if (dialogMenu[n].getState()) ((GameCanvas) owner.game).setGraveyardMode(n, false);
	}
}
