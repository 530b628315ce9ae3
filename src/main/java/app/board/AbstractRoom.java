package app.board;

import com.metaforge.olg.UserInfo;
import com.metaforge.util.Messages;

import java.applet.AppletContext;
import java.io.File;
import java.util.Observable;

import javax.swing.JMenuBar;

/**
 * A room of tables: it sends the join request, tells when it joins, keeps the function key commands
 * and the menu panel, and tells its observers of changes.
 */
abstract class AbstractRoom extends Observable
{
	static final String VERSION = "1.0";
	/** Notification that enables or disables the setup editor; its value is a Boolean. */
	static final int SETUP_EDITOR_EVENT = 45;

	final GameContext game;
	final SitePageLoader loader;
	final AppletContext context;
	BaseGame connection;
	boolean joined;
	GameMenuBar panel;
	private final String[] commands = new String[13];

	AbstractRoom(GameCanvas game, SitePageLoader loader, AppletContext context)
	{
		this.game = game;
		this.loader = loader;
		this.context = context;
		panel = createPanel();
	}

	protected abstract GameMenuBar createPanel();

	JMenuBar getMenuBar()
	{
		return panel;
	}

	String getVersion()
	{
		return VERSION;
	}

	/** Users of level 3 and up join without the room's checks. */
	boolean isUnrestricted()
	{
		UserInfo user = UserRegistry.lookup(((GameCanvas) game).getUserName());
		return user != null && user.getLevel() >= 3;
	}

	void setJoining(boolean joining)
	{
		if (joining)
			((GameCanvas) game).showStatus(Messages.get("JOINING") + " " + ((GameCanvas) game).getGameTitle());
	}

	/** Called once the server seated the user, or when the user left the table. */
	void setJoined(boolean joined)
	{
		this.joined = joined;
		setChanged();
		notifyObservers(new GameEvent(SETUP_EDITOR_EVENT, Boolean.valueOf(!joined)));
	}

	/** The command stored for function key slot 1..12, or null. */
	String getCommand(int slot)
	{
		return slot > 0 && slot < commands.length ? commands[slot] : null;
	}

	void setCommand(int slot, String command)
	{
		if (slot > 0 && slot < commands.length)
			commands[slot] = command;
	}

	/**
	 * Shows the options view with the game's option flags and, when asked, the recorded stats of
	 * the player (read from the file "player.stats" when there is one).
	 */
	void showProperties(String player, boolean withStats)
	{
		StringBuilder stats = new StringBuilder();
		if (withStats)
		{
			File file = new File(player + ".stats");
			new ReplayStats(player, file.isFile() ? file.getPath() : null).appendStats(stats);
		}
		int flags = ((GameCanvas) game).getOptions().getFlags();
		new AboutOptions(this, new FlagChoicePanel()).showOptions(game.getFrame(), flags, player + ":" + stats);
	}
}
