package app.board;

import com.metaforge.olg.Command;

/**
 * A command for the board, as received from the server.
 */
class BoardCommand implements Command
{
	final String text;

	BoardCommand(String text)
	{
		this.text = text;
	}
}
