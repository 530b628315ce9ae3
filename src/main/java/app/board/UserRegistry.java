package app.board;

import com.metaforge.olg.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The users this client knows, by name, with their level.
 */
class UserRegistry
{
	private static final Map<String, UserInfo> users = new HashMap<String, UserInfo>();

	private UserRegistry()
	{
	}

	static synchronized void register(String name, int level)
	{
		users.put(name, new UserInfo(name, level));
	}

	/** Returns null for a user this client has not been told of. */
	static synchronized UserInfo lookup(String name)
	{
		return users.get(name);
	}
}
