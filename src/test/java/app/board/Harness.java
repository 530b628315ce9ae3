package app.board;

import static org.junit.jupiter.api.Assertions.fail;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.Window;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import standin.GameServer;

/**
 * Test host of the real applet: it plays the browser's part (parameters, applet context) for a
 * client connected to a stand-in server on free loopback ports.
 */
@SuppressWarnings("removal")
final class Harness implements AppletStub, AppletContext
{
	final Map<String, String> parameters = new HashMap<String, String>();
	final List<String> documents = new CopyOnWriteArrayList<String>();
	GameApplet applet;
	GameCanvas canvas;
	private JFrame frame;

	static GameServer server(Path dataDir) throws Exception
	{
		return GameServer.start("127.0.0.1", 0, 0, dataDir);
	}

	/** Starts a client as the host would, with name=value parameters, and waits until it is seated or signed in. */
	static Harness client(GameServer server, String... params) throws Exception
	{
		Harness host = new Harness();
		host.parameters.put("host", "127.0.0.1");
		host.parameters.put("port", String.valueOf(server.getPort()));
		for (String p : params)
			host.parameters.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		SwingUtilities.invokeAndWait(() -> {
			host.applet = new GameApplet();
			host.applet.setStub(host);
			host.canvas = host.applet.game;
			host.frame = new JFrame(host.parameters.get("user"));
			host.frame.add(host.applet);
			host.frame.setSize(800, 700);
			host.frame.setVisible(true);
		});
		onEdt(() -> {
			host.applet.init();
			host.applet.start();
			return null;
		});
		until("signed in", () -> host.canvas.getServerBaseUrl() != null);
		return host;
	}

	void close() throws Exception
	{
		onEdt(() -> {
			applet.stop();
			applet.destroy();
			frame.dispose();
			return null;
		});
	}

	/** Waits up to ten seconds for the condition, checked on the event thread. */
	static void until(String what, BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			if (onEdt(condition::getAsBoolean))
				return;
			Thread.sleep(50);
		}
		fail("timed out waiting until " + what);
	}

	static <T> T onEdt(Callable<T> call) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(call.call());
			}
			catch (Exception e)
			{
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Presses the named button of the next modal dialog that shows, from another thread. */
	static void answerNextDialog(String buttonText)
	{
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end)
			{
				for (Window w : Window.getWindows())
				{
					if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal())
					{
						AbstractButton button = find(w, buttonText);
						if (button != null)
						{
							SwingUtilities.invokeLater(button::doClick);
							return;
						}
					}
				}
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** The first button with the text inside the container, or null. */
	static AbstractButton find(java.awt.Container c, String text)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof java.awt.Container)
			{
				AbstractButton found = find((java.awt.Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	// AppletStub

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		try
		{
			return Path.of("").toAbsolutePath().toUri().toURL();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public URL getCodeBase()
	{
		return getDocumentBase();
	}

	public String getParameter(String name)
	{
		return parameters.get(name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
	}

	// AppletContext

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Image getImage(URL url)
	{
		return null;
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.emptyEnumeration();
	}

	public void showDocument(URL url)
	{
		documents.add(url.toString());
	}

	public void showDocument(URL url, String target)
	{
		documents.add(url.toString());
	}

	public void showStatus(String status)
	{
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return Collections.emptyIterator();
	}
}
