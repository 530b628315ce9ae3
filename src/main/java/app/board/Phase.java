package app.board;

/**
 * Phases of a seat at a table: setting up, playing, finished, or closed (no game).
 */
enum Phase
{
	SETUP, PLAYING, FINISHED, CLOSED
}
