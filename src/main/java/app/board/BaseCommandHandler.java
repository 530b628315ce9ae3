package app.board;

import com.metaforge.olg.ws.GameState;

import java.util.StringTokenizer;

/**
 * Handles the game-flow commands from the server: the phase, the turn and the end of a game.
 */
abstract class BaseCommandHandler
{
	static final byte PHASE = 'g';
	static final byte TURN = 't';
	static final byte END = 'e';

	final GameContext game;

	BaseCommandHandler(GameCanvas game)
	{
		this.game = game;
	}

	static byte[] baseHeader()
	{
		return new byte[]{PHASE, TURN, END};
	}

	/** The command types this handler takes. */
	public byte[] getCommandHeader()
	{
		return baseHeader();
	}

	protected abstract GameState createGameState(byte[] data, int lastEvent);

	public void processCommand(byte type, String text)
	{
		GameCanvas canvas = (GameCanvas) game;
		StringTokenizer st = new StringTokenizer(text);
		switch (type)
		{
			case PHASE:
				if ("PLAYING".equals(text.trim()))
					canvas.startPlay();
				break;
			case TURN:
				canvas.setTurn(Byte.parseByte(st.nextToken()));
				break;
			case END:
				byte winner = Byte.parseByte(st.nextToken());
				canvas.endGame(winner, Integer.parseInt(st.nextToken()));
				break;
			default:
				break;
		}
	}
}
