/*
 * Applies graveyard mode n to the game when the n-th graveyard menu item becomes checked.
 */
package app.board;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class GraveyardListener implements ItemListener
{
	final SetupMenuBar owner;
	final int n;
	final JCheckBoxMenuItem[] items;
	GraveyardListener(SetupMenuBar owner, int n, JCheckBoxMenuItem[] items)
	{
		this.owner = owner;
		this.items = items;
		this.n = n;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Unchecked events are ignored, so in a button group only the newly chosen item acts; the
		// second argument is always false.
		if (items[n].getState()) ((GameCanvas) owner.game).setGraveyardMode(n, false);
	}
}
