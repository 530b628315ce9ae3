package app.board;

import com.metaforge.olg.ws.Setup;
import com.metaforge.util.GameNode;
import com.metaforge.util.Session;

/**
 * The commands of one game, written to the server through the game's session.
 */
abstract class BaseCommands
{
	private Session session;

	BaseCommands(Session session)
	{
		this.session = session;
	}

	/** A new node for the same game replaces the session. */
	void update(GameNode node)
	{
		session = node;
	}

	void sendCommand(byte op)
	{
		sendCommand(op, "");
	}

	void sendCommand(byte op, String text)
	{
		session.send(op, text == null ? "" : text);
	}

	/** Sends a setup for the player named by its side number. */
	void submit(Setup setup, String playerId)
	{
		sendCommand((byte) 'T', playerId + "|" + setup);
	}

	/** Sends the setup of a side; x and y are the slot and token of the submitting board. */
	void submit(int x, int y, byte side, Setup setup)
	{
		sendCommand((byte) 'T', side + "|" + setup);
	}
}
