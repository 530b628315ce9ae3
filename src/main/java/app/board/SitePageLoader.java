package app.board;

import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens pages of the site, such as the instructions, through the applet context.
 */
class SitePageLoader
{
	private final AppletContext context;
	private final URL base;

	SitePageLoader(AppletContext context, URL base)
	{
		this.context = context;
		this.base = base;
	}

	boolean showPage(String page)
	{
		if (context == null || base == null)
			return false;
		try
		{
			context.showDocument(new URL(base, page), "_blank");
			return true;
		}
		catch (MalformedURLException e)
		{
			return false;
		}
	}
}
