/*
 * Menu listener bound to one piece-set item. Each instance keeps its own index n and the shared
 * item array, and calls setPieceSet on the game canvas only when item n is checked.
 */
package app.board;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Sets the piece set to the checked item's index.
 */
class PieceSetListener implements ItemListener
{
	final SetupMenuBar owner;
	final int n;
	final JCheckBoxMenuItem[] items;
	PieceSetListener(SetupMenuBar owner, int n, JCheckBoxMenuItem[] items)
	{
		this.owner = owner;
		this.items = items;
		this.n = n;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// State is read from the array rather than the event, so slot n must hold the item this
		// listener is attached to.
		if (items[n].getState()) ((GameCanvas) owner.game).setPieceSet(n);
	}
}
