package app.board;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Sets numbering to the checked item's index; item order must match the numbering ordinals.
 */
class NumberingListener implements ItemListener
{
	final SetupMenuBar owner;
	final int n;
	final int index;
	final JCheckBoxMenuItem[] dialogMenu;
	NumberingListener(SetupMenuBar owner, int n, JCheckBoxMenuItem[] dialogMenu)
	{
		this.owner = owner;
		index = n;
		this.dialogMenu = dialogMenu;
		this.n = index;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only the newly checked item acts; the item being unchecked is ignored.
		if (dialogMenu[n].getState()) ((GameCanvas) owner.game).setNumbering(n);
	}
}
