package app.board;

import com.metaforge.olg.ws.BoardMessage;

import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Handles the server's messages about the user, the table and its people; the board's own
 * messages are handled by the subclass.
 */
class MessageHandler
{
	static final byte WELCOME = 'w';
	static final byte SEATED = 'j';
	static final byte SETUP_NAMES = 'n';
	static final byte SETUP_LOADED = 'u';
	static final byte SETUP_STORED = 'k';
	static final byte CHAT = 'c';
	static final byte WATCH = 118;
	static final byte BREAK = 'b';
	static final byte DRAW = 'd';
	static final byte LEFT = 'l';
	static final byte CHANGE = 66;
	static final byte MONEY = 'm';

	final GameContext canvas;
	BoardMessage message;

	MessageHandler(GameCanvas canvas)
	{
		this.canvas = canvas;
	}

	/** The base message types; 66 is routed here too and taken by the board handler. */
	static byte[] getBaseKeyBytes()
	{
		return new byte[]{WELCOME, SEATED, SETUP_NAMES, SETUP_LOADED, SETUP_STORED, CHAT, WATCH, BREAK,
				DRAW, LEFT, CHANGE, MONEY};
	}

	public byte[] getKeyBytes()
	{
		return getBaseKeyBytes();
	}

	/** Runs the given actions, when there are any, on the event thread. */
	void dispatch(Runnable dialogAction, Runnable event)
	{
		if (event != null)
			SwingUtilities.invokeLater(event);
		if (dialogAction != null)
			SwingUtilities.invokeLater(dialogAction);
	}

	/** Shows the last parsed board again, once play has begun, after the server asked for a refresh. */
	void refresh()
	{
		if (canvas.getPhase() == Phase.PLAYING || canvas.getPhase() == Phase.FINISHED)
			canvas.getCurrent().setState(message);
		((GameCanvas) canvas).updateTurn();
	}

	public void handleMessage(byte type, String text)
	{
		GameCanvas game = (GameCanvas) canvas;
		StringTokenizer st = new StringTokenizer(text);
		switch (type)
		{
			case WELCOME:
				game.signedIn(st.nextToken(), Integer.parseInt(st.nextToken()),
						st.hasMoreTokens() ? st.nextToken() : null);
				break;
			case SEATED:
				int table = Integer.parseInt(st.nextToken());
				byte side = Byte.parseByte(st.nextToken());
				int gameId = Integer.parseInt(st.nextToken());
				int flags = Integer.parseInt(st.nextToken());
				game.seat(table, side, gameId, flags, new String[]{st.nextToken(), st.nextToken()});
				break;
			case SETUP_NAMES:
				game.setupNames(text);
				break;
			case SETUP_LOADED:
				game.setupLoaded(text);
				break;
			case SETUP_STORED:
				game.setupStored("1".equals(st.nextToken()), text.substring(text.indexOf(' ') + 1));
				break;
			case CHAT:
				String kind = st.nextToken();
				String sender = st.nextToken();
				game.chat(sender, text.substring(text.indexOf(sender, 2) + sender.length()).trim(), "P".equals(kind));
				break;
			case WATCH:
				game.watch(type, text);
				break;
			case BREAK:
				game.breakMessage(st.nextToken(), st.hasMoreTokens() ? st.nextToken() : "",
						st.hasMoreTokens() ? st.nextToken() : "");
				break;
			case DRAW:
				game.drawMessage(st.nextToken(), st.hasMoreTokens() ? st.nextToken() : "");
				break;
			case LEFT:
				game.playerLeft(text.trim());
				break;
			case MONEY:
				if (game.window != null)
					game.window.addMoney(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
				break;
			default:
				Logger.getLogger("olgClientLogger").fine("Unhandled message " + type + " " + text);
				break;
		}
	}
}
