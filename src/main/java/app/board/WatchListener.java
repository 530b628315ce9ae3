package app.board;

/**
 * Receives the watch messages of the types it subscribes to.
 */
interface WatchListener
{
	void handleWatchMessage(byte messageType, String data);

	byte[] getWatchMessageTypes();
}
