package app.board;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Loads a container's images and the sounds in a thread of their own. Subclasses name the images
 * and sounds through the hooks; run() loads the images, lets the subclass prepare them, and then
 * loads the sounds.
 */
public abstract class MediaLoader extends Thread
{
	private static final String GRAPHICS_PATH = "media/graphics/";

	private static final List<MediaLoader> loaders = new ArrayList<MediaLoader>();

	protected MediaContainer container;

	private volatile Clip[] clips = null;
	private boolean preparing = false;
	private int stepsDone = 0;
	private int stepsTotal = 0;

	public MediaLoader()
	{
		super("MediaLoader");
	}

	/**
	 * Keeps the loader among the registered ones.
	 */
	static void registerLoader(MediaLoader loader)
	{
		synchronized (loaders)
		{
			if (!loaders.contains(loader))
			{
				loaders.add(loader);
			}
		}
	}

	/**
	 * Sets the container the images are loaded for.
	 */
	protected void allocateImages(MediaContainer container)
	{
		if (container == null)
		{
			throw new MediaLoadException("No container to load media for");
		}
		this.container = container;
	}

	/**
	 * Adds the images to the tracker, starting at the given id, and returns how many were meant.
	 */
	protected abstract int loadImages(MediaTracker mt, int id);

	/**
	 * Works on the loaded images (slicing and the like); called once they are all in.
	 */
	protected abstract void prepareImages();

	/**
	 * Returns the sound names, without directory or extension; a sound's index is its position.
	 */
	protected abstract String[] getSoundNames();

	/**
	 * Counts one finished step and tells the container. Steps taken while the images are
	 * prepared were not known beforehand, so each also adds to the total.
	 */
	protected synchronized void advanceProgress()
	{
		stepsDone++;
		if (preparing || stepsDone > stepsTotal)
		{
			stepsTotal++;
		}
		if (container != null)
		{
			container.mediaProgress(stepsDone, stepsTotal);
		}
	}

	@Override
	public void run()
	{
		String[] names = getSoundNames();
		Component component = (container instanceof Component) ? (Component) container : new Canvas();
		MediaTracker mt = new MediaTracker(component);
		int count = loadImages(mt, 0);
		synchronized (this)
		{
			stepsTotal = count + ((names != null) ? names.length : 0);
		}
		try
		{
			mt.waitForAll();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return;
		}
		if (mt.isErrorAny())
		{
			System.err.println("MediaLoader: some images could not be loaded");
		}
		for (int i = 0; i < count; i++)
		{
			advanceProgress();
		}
		if (container != null)
		{
			synchronized (this)
			{
				preparing = true;
			}
			try
			{
				prepareImages();
			}
			finally
			{
				synchronized (this)
				{
					preparing = false;
				}
			}
		}
		loadSounds(names);
	}

	private void loadSounds(String[] names)
	{
		if (names == null)
		{
			return;
		}
		Clip[] loaded = new Clip[names.length];
		for (int i = 0; i < names.length; i++)
		{
			loaded[i] = loadClip(BoardAssets.getSoundDirectory() + names[i] + ".wav");
			advanceProgress();
		}
		clips = loaded;
	}

	/**
	 * Returns the opened clip, or null when the sound or a sound device is missing.
	 */
	private static Clip loadClip(String path)
	{
		InputStream in = MediaLoader.class.getResourceAsStream("/" + path);
		if (in == null)
		{
			return null;
		}
		Clip clip = null;
		try (AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in)))
		{
			clip = AudioSystem.getClip();
			clip.open(audio);
			return clip;
		}
		catch (Exception | LinkageError e)
		{
			if (clip != null)
			{
				clip.close();
			}
			return null;
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (Exception e)
			{
				// nothing left to do
			}
		}
	}

	/**
	 * Plays the sound at the given index; stays silent when it did not load.
	 */
	public void playSound(int index)
	{
		Clip[] current = clips;
		if (current == null || index < 0 || index >= current.length || current[index] == null)
		{
			return;
		}
		Clip clip = current[index];
		try
		{
			clip.stop();
			clip.setFramePosition(0);
			clip.start();
		}
		catch (Exception e)
		{
			// a sound that fails to play is skipped
		}
	}

	public Image getButtonImage()
	{
		return getImage("button.png");
	}

	public Image getAltButtonImage()
	{
		return getImage("altbutton.png");
	}

	public Image getDoneButtonImage()
	{
		return getImage("donebutton.png");
	}

	public Image getAboutIcon()
	{
		return getImage("about.png");
	}

	/**
	 * Returns the named image from the graphics folder, or null when there is none.
	 */
	public Image getImage(String name)
	{
		return ImageCache.getInstance().getImage(GRAPHICS_PATH + name);
	}
}
