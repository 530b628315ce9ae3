/*
 * Hosts a GameCanvas inside a Swing applet and forwards the applet lifecycle to it. init
 * initializes the game, start starts it and installs the room's menu bar, and destroy shuts it
 * down.
 */
package app.board;

import com.metaforge.olg.ws.Debug;

import javax.swing.JApplet;

public class GameApplet extends JApplet
{
	private static final long serialVersionUID = 1L;
	protected GameCanvas game;

public GameApplet()
{
	// createGame and attachGame can be overridden and run from the constructor, before any
	// subclass field initializers.
	game = createGame(this);
	attachGame(game);
}

protected void attachGame(GameCanvas game)
{
	add(game);
}

protected GameCanvas createGame(JApplet applet)
{
	return new GameCanvas(applet);
}

public void init()
{
	super.init();
	game.initGame();
}

public void start()
{
	super.start();
	game.startGame();
	setJMenuBar(game.getRoom().getMenuBar());
}

public String getAppletInfo()
{
	return game.getInfo();
}

public void showStatus(String status)
{
	// A null status is ignored, and any exception from the applet is swallowed, printed only when
	// Debug is enabled.
	if ( status != null)
	try
	{
		super.showStatus(status);
	}
	catch (Exception e)
	{
		if ( Debug.enabled )
			e.printStackTrace();
	}
}

public void destroy()
{
	// The game shuts down before the superclass teardown.
	game.shutdown();
	super.destroy();
}
}
