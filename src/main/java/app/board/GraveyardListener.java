package app.board;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Sets the piece set to the checked item's index; the graveyard name does not describe what it
 * does.
 */
class GraveyardListener implements ItemListener
{
	final SetupMenuBar owner;
	final int n;
	final int index;
	final JCheckBoxMenuItem[] dialogMenu;
	GraveyardListener(SetupMenuBar owner, int n, JCheckBoxMenuItem[] dialogMenu)
	{
		this.owner = owner;
		index = n;
		this.dialogMenu = dialogMenu;
		this.n = index;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Index 0 or 1 here, which matches the two piece set items.
		if (dialogMenu[n].getState()) ((GameCanvas) owner.game).setPieceSet(n);
	}
}
