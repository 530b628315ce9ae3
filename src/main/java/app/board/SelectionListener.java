package app.board;

/**
 * Receives the command number of a chosen menu item.
 */
interface SelectionListener
{
	void selected(int command);
}
