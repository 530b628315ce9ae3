/*
 * Board-game room that decides locally whether a join request may be sent, then sends it through
 * the connection. Static tables feed the checks, and all but requiredFlags are empty, so among the
 * table checks only requiredFlags can block a join. The panel built by createPanel is the setup
 * menu, which the constructor registers as an observer of the room.
 */
package app.board;

import com.metaforge.olg.GameConstants;
import com.metaforge.util.Messages;

import java.applet.AppletContext;
import java.awt.Image;

public class GameRoom extends AbstractRoom implements GameConstants
{
	public static final int[] excludedIds = new int[]{ };
	public static final int[] bannedKinds = new int[]{ };
	public static final int[][] kindExclusions = new int[][] { new int[]{}, new int[]{}, new int[]{}, new int[]{}, new int[]{}};
	public static final int[] requiredFlags = new int[]{ 4, 1 };
	public static final int[] requiredOptions = new int[]{ };

public GameRoom(GameCanvas canvas, SitePageLoader loader, AppletContext context) 
{
	super(canvas, loader, context);
	addObserver(panel);
}

protected SetupMenuBar createSetupMenu()
{
	return new SetupMenuBar((GameCanvas) game);
}

public Image getIcon()
{
	return ((GameCanvas) game).iconImages[0];
}

public boolean isIdAllowed(int id)
{
	boolean allowed = true;
	// With excludedIds empty, every id is allowed.
	for ( int i = 0 ; i < excludedIds.length && allowed ; i++ )
		if ( id == excludedIds[i] )
			allowed = false;
	
	return allowed;
}

public boolean tryJoin(int id, byte kind, short rating, int ip, String address, int flags)
{
	boolean allowed=false;
	// A room that is already joined refuses a second join and tells the user; nothing is sent.
	if ( joined )
	{
		game.showMessage(Messages.get("ALREADYJOINEDUNJOINFIRST"));
		return allowed;
	}
	else
		allowed = true;
	// Unrestricted rooms skip every table check.
	if ( !isUnrestricted() )
	{
		for (int n = 0 ; allowed && n < bannedKinds.length ; n++ )
			if ( kind == bannedKinds[n] )
				allowed = false;

		for (int n = 0 ; allowed && n < excludedIds.length ; n++ )
			if ( (ip & excludedIds[n]) > 0 )
				allowed = false;

		// A join is refused when flags share any bit with an entry. Flags 5 fails on 4, while
		// flags 2 passes both 4 and 1.
		for (int n = 0 ; allowed && n < requiredFlags.length ; n++ )
			if ( (flags & requiredFlags[n]) > 0 )
				allowed = false;
	
		for (int n = 0 ; allowed && n < requiredOptions.length ; n++ )
			if ( (flags & requiredOptions[n]) == 0 )
				allowed = false;
	
		// kind indexes kindExclusions, so it must be 0 to 4 or this throws.
		for (int n = 0 ; allowed && n < kindExclusions[kind].length ; n++ )
			if ( (ip & kindExclusions[kind][n]) > 0 )
				allowed = false;
	}
	if ( allowed )
	{
		// Joining is marked before the request goes out.
		setJoining(true);
		connection.send(id, 8, kind, rating, ip, address, flags);
	}
	return allowed;
}
@Override
protected GameMenuBar createPanel()
{
	// createPanel delegates to createSetupMenu, so subclasses override that to change the panel.
	return createSetupMenu();
}
}
