package app.board;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images from the class path once and hands out the same image on later calls.
 */
class ImageCache
{
	private static final ImageCache instance = new ImageCache();

	private final Map<String, Image> images = new HashMap<String, Image>();

	private ImageCache()
	{
	}

	static ImageCache getInstance()
	{
		return instance;
	}

	/**
	 * Returns the image at the given class path location (for example
	 * "media/graphics/button.png"), or null when there is no such resource.
	 */
	synchronized Image getImage(String path)
	{
		Image image = images.get(path);
		if (image == null)
		{
			URL url = ImageCache.class.getResource("/" + path);
			if (url == null)
			{
				return null;
			}
			image = Toolkit.getDefaultToolkit().createImage(url);
			images.put(path, image);
		}
		return image;
	}
}
