/*
 * Sets the game's numbering to n when the n-th numbering menu item becomes checked.
 */
package app.board;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class NumberingListener implements ItemListener
{
	final SetupMenuBar owner;
	final int n;
	final JCheckBoxMenuItem[] items;
	NumberingListener(SetupMenuBar owner, int n, JCheckBoxMenuItem[] items)
	{
		this.owner = owner;
		this.items = items;
		this.n = n;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Deselection events from the button group are ignored.
		if (items[n].getState()) ((GameCanvas) owner.game).setNumbering(n);
	}
}
