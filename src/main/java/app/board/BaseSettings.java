package app.board;

import com.metaforge.olg.ws.GameOptions;

/**
 * Settings shared by every game: the options of the table.
 */
class BaseSettings
{
	GameOptions options;

	BaseSettings()
	{
	}

	protected void reset()
	{
		if (options != null)
			options.setFlags(0);
	}
}
