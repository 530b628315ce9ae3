/*
 * Extends the base command handler for the board game. It puts its own one-byte prefix in front of
 * the base header and reports protocol version 5. Text is wrapped in BoardCommand, commands of its
 * own type go to the game canvas, and the base class handles the rest.
 */
package app.board;

import com.metaforge.olg.Command;
import com.metaforge.olg.GameConstants;
import com.metaforge.olg.ws.GameState;

class CommandHandler extends BaseCommandHandler implements GameConstants
{
	private static final byte[] commandPrefix = {112};
	static final byte[] commandHeader;

	static
	{
		// The header is the prefix byte followed by the whole base header, so a three-byte base
		// header gives a four-byte result.
		byte[] header = BaseCommandHandler.baseHeader();
		commandHeader = new byte[header.length + commandPrefix.length];
		System.arraycopy(commandPrefix, 0, commandHeader, 0, commandPrefix.length);
		System.arraycopy(header, 0, commandHeader, commandPrefix.length, header.length);
	}

    public byte[] getCommandHeader() {
        return commandHeader;
    }

    public CommandHandler(GameCanvas canvas)
{
	super(canvas);
}

@Override
protected GameState createGameState(byte[] data, int lastEvent)
{
	// lastEvent is not passed on; the second argument is always 0.
	return new GameState(data, 0);
}
protected byte getProtocolVersion()
{
	return 5;
}

protected Command createCommand(String text)
{
	return new BoardCommand(text);
}	

@Override
public void processCommand(byte type, String text) 
{
	// Once the game phase is CLOSED, every incoming command is dropped, including those the base
	// class would handle.
	if (game.getPhase() == Phase.CLOSED)
	{
	}
	else switch (type)
	{
		case 112:	((GameCanvas) game).handleCommand(text);
			break;
		default:
			super.processCommand(type, text);
			break;
	}
}
}
