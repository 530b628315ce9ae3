// A plain stand-in for the browser that hosts the applet.
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import app.board.GameApplet;

/**
 * Hosts the game applet the way a browser page would: its name=value arguments become the
 * applet parameters, the applet gets a stub and a context, is initialised and started, and is
 * stopped and destroyed when the frame closes.
 * <p>
 * Usage: {@code java -cp target/classes standin.AppletHost host=127.0.0.1 port=... user=alice table=1}
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext
{
	private final Map<String, String> parameters = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final URL base;
	private Applet applet;
	private JFrame frame;
	private volatile boolean active = false;

	public AppletHost(Map<String, String> parameters) throws MalformedURLException
	{
		this.parameters.putAll(parameters);
		this.base = Paths.get("").toAbsolutePath().toUri().toURL();
	}

	public static void main(String[] args) throws Exception
	{
		Map<String, String> params = new HashMap<String, String>();
		for (String arg : args)
		{
			int eq = arg.indexOf('=');
			if (eq <= 0)
			{
				System.err.println("ignoring argument without name=value: " + arg);
				continue;
			}
			params.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		new AppletHost(params).run();
	}

	/**
	 * Creates the applet and puts it, still hidden, in a shown frame; then calls init() and
	 * start() and, as a browser does, lays the applet out and shows it.
	 */
	public void run() throws Exception
	{
		applet = new GameApplet();
		applet.setStub(this);
		String user = parameters.get("user");
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame((user != null) ? user : "Game");
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					close();
					System.exit(0);
				}
			});
			applet.setVisible(false);
			frame.getContentPane().add(applet);
			frame.setSize(800, 700);
			frame.setLocationByPlatform(true);
			frame.setVisible(true);
		});
		applet.init();
		applet.start();
		active = true;
		SwingUtilities.invokeAndWait(() -> {
			applet.setVisible(true);
			frame.validate();
		});
	}

	/** Stops and destroys the applet and disposes its frame; the JVM goes on. */
	public void close()
	{
		active = false;
		try
		{
			applet.stop();
			applet.destroy();
		}
		finally
		{
			frame.dispose();
		}
	}

	// AppletStub

	@Override
	public boolean isActive()
	{
		return active;
	}

	@Override
	public URL getDocumentBase()
	{
		return base;
	}

	@Override
	public URL getCodeBase()
	{
		return base;
	}

	@Override
	public String getParameter(String name)
	{
		return parameters.get(name);
	}

	@Override
	public AppletContext getAppletContext()
	{
		return this;
	}

	@Override
	public void appletResize(int width, int height)
	{
	}

	// AppletContext

	@Override
	public AudioClip getAudioClip(URL url)
	{
		return Applet.newAudioClip(url);
	}

	@Override
	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	@Override
	public Applet getApplet(String name)
	{
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets()
	{
		return Collections.enumeration(Collections.singletonList(applet));
	}

	@Override
	public void showDocument(URL url)
	{
		System.out.println("showDocument " + url);
	}

	@Override
	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument " + url);
	}

	@Override
	public void showStatus(String status)
	{
		System.out.println("status " + status);
	}

	@Override
	public void setStream(String key, InputStream stream)
	{
	}

	@Override
	public InputStream getStream(String key)
	{
		return null;
	}

	@Override
	public Iterator<String> getStreamKeys()
	{
		return Collections.emptyIterator();
	}
}
