package app.board;

/**
 * What the stock panels count: taken pieces, remaining pieces, both, or the advantage over the
 * other side. The order matches the graveyard menu items.
 */
enum CountMode
{
	Dead, Live, Both, Advantage
}
