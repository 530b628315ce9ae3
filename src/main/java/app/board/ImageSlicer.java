package app.board;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * Cuts tiles out of an image sheet.
 */
class ImageSlicer
{
	/** Only used as the MediaTracker's component. */
	private static final Canvas tracker = new Canvas();

	private ImageSlicer()
	{
	}

	/**
	 * Returns a new image holding the given rectangle of the source, or null when the source is
	 * null.
	 */
	static Image crop(Image source, int x, int y, int width, int height, ImageObserver observer)
	{
		if (source == null)
		{
			return null;
		}
		prepare(source);
		BufferedImage tile = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = tile.createGraphics();
		g.drawImage(source, -x, -y, observer);
		g.dispose();
		return tile;
	}

	/**
	 * Waits until the image is fully loaded. Does nothing for a null or an in-memory image.
	 */
	static void prepare(Image image)
	{
		if (image == null || image instanceof BufferedImage)
		{
			return;
		}
		MediaTracker mt = new MediaTracker(tracker);
		mt.addImage(image, 0);
		try
		{
			mt.waitForID(0);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		mt.removeImage(image);
	}
}
