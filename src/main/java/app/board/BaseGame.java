/*
 * Runs one server connection on its own thread. run opens a socket to "host:port" and signs in by
 * sending type 'I' with the user name. It then reads UTF-8 lines, where the first character is the
 * message type and the rest is the text, and posts each line to the Swing event thread for
 * dispatch. Outgoing lines use the same type-plus-text form through the synchronized send. The
 * running flag is set once the writer exists and cleared by close or by the end of the read loop.
 * It decides whether a failure is logged and whether the canvas hears that the connection was
 * lost.
 */
package app.board;

import com.metaforge.util.GameNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * The connection to the game server: it connects, signs in, reads the server's lines and hands
 * each one, on the event thread, to the canvas's command or message handler. It is also the
 * session the game window talks to.
 */
abstract class BaseGame implements Runnable
{
	final String address;
	final int debug;
	final GameCanvas canvas;
	final Logger logger;
	BaseCommands game;
	private Socket socket;
	private Writer out;
	private volatile boolean running;

	BaseGame(String address, int debug, GameCanvas canvas)
	{
		this(address, debug, canvas, Logger.getLogger("olgClientLogger"));
	}

	BaseGame(String address, int debug, GameCanvas canvas, Logger logger)
	{
		this.address = address;
		this.debug = debug;
		this.canvas = canvas;
		this.logger = logger;
	}

	protected abstract BaseCommands getOrCreateGame(GameNode gameNode);

	/** The address is "host:port". */
	public void run()
	{
		int colon = address.lastIndexOf(':');
		try
		{
			socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			// running is set only after the writer exists, so from here on failures are logged and
			// reported as a lost connection.
			running = true;
			send((byte) 'I', canvas.getUserName());
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null)
			{
				// An empty line has no type character and is skipped.
				if (line.length() > 0)
				{
					final byte type = (byte) line.charAt(0);
					final String text = line.substring(1);
					// Each handler runs on the event thread, in the order the lines arrived.
					SwingUtilities.invokeLater(() -> dispatch(type, text));
				}
			}
		}
		catch (IOException | RuntimeException e)
		{
			// After close has cleared running, the exception caused by closing the socket is not
			// logged.
			if (running)
				logger.log(Level.WARNING, "Connection to " + address + " failed", e);
		}
		finally
		{
			// running is read before it is cleared, so connectionLost fires only for a connection
			// that ended without close.
			boolean lost = running;
			running = false;
			if (lost)
				SwingUtilities.invokeLater(() -> canvas.connectionLost());
		}
	}

	void dispatch(byte type, String text)
	{
		// A type claimed by the command handler never reaches the message handler or the window.
		if (contains(canvas.commandHandler.getCommandHeader(), type))
			canvas.commandHandler.processCommand(type, text);
		else if (contains(canvas.messageHandler.getKeyBytes(), type))
			canvas.messageHandler.handleMessage(type, text);
		else if (canvas.window != null && contains(canvas.window.getWatchMessageTypes(), type))
			canvas.window.handleWatchMessage(type, text);
		else if (debug > 0)
			logger.info("Unknown message " + type + " " + text);
	}

	private static boolean contains(byte[] types, byte type)
	{
		for (byte t : types)
			if (t == type)
				return true;
		return false;
	}

	boolean isConnected()
	{
		return running;
	}

	/** Seats this connection in a game: later commands go through the game's node. */
	BaseCommands enterGame()
	{
		return getOrCreateGame(new GameNode(out));
	}

	/**
	 * synchronized so that the sign-in line from the reader thread and commands from the event
	 * thread are never interleaved.
	 */
	synchronized void send(byte type, String text)
	{
		if (out == null)
			return;
		try
		{
			// For example, type 'Q' with empty text writes "Q\n".
			out.write((char) type + text + "\n");
			out.flush();
		}
		catch (IOException e)
		{
			logger.log(Level.WARNING, "Send failed", e);
		}
	}

	/** Sends a join request; only the join type 8 is used. */
	void send(int id, int type, byte kind, short rating, int ip, String address, int flags)
	{
		// For example, id 5, type 8 and address "pc" with all other values 0 sends byte 8 followed
		// by "5 0 0 0 0 pc". The address comes last.
		send((byte) type, id + " " + kind + " " + rating + " " + ip + " " + flags + " " + address);
	}

	void close()
	{
		if (running)
		{
			// 'Q' is sent only while connected; clearing running keeps run from reporting a lost
			// connection.
			send((byte) 'Q', "");
			running = false;
		}
		try
		{
			if (socket != null)
				socket.close();
		}
		catch (IOException e)
		{
			logger.log(Level.FINE, "Close failed", e);
		}
	}

	// The session calls of the game window.

	void showMessage(String message)
	{
		canvas.showMessage(message);
	}

	boolean isMyTurn()
	{
		return canvas.isMyTurn();
	}

	void forfeit()
	{
		game.sendCommand((byte) 'F');
	}

	void unjoinGame()
	{
		((GameCommands) game).sendLeave();
		canvas.closeGame(null, true);
	}

	void showInstructions()
	{
		canvas.getRoom().loader.showPage("instructions.html");
	}

	void requestBreak(int minutes)
	{
		game.sendCommand((byte) 'B', String.valueOf(minutes));
	}

	void requestDraw()
	{
		game.sendCommand((byte) 'D');
	}

	void answer(char request, boolean accept)
	{
		// For example, answer('D', true) sends "D 1".
		game.sendCommand((byte) 'A', request + (accept ? " 1" : " 0"));
	}

	void sendPrivate(String text, String recipient)
	{
		game.sendCommand((byte) 'P', recipient + "," + text);
	}

	void broadcast(String text)
	{
		game.sendCommand((byte) 'C', text);
	}
}
