package app.board;

/**
 * The top-level menus of the menu bar, in the order they are added; the ordinal indexes
 * GameMenuBar.menus.
 */
enum MenuKind
{
	GAME, DISPLAY, ACTIONS
}
