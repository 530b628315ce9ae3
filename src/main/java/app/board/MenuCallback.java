/*
 * Passes each command chosen from the menu's selection source on to the game canvas's
 * handleMenuSelection.
 */
package app.board;

class MenuCallback implements SelectionListener
{
	final SetupMenuBar menu;
	MenuCallback(SetupMenuBar menu)
	{
		this.menu = menu;
	}

	public void selected(int command)
	{
		((GameCanvas) menu.game).handleMenuSelection(command);
	}
}
