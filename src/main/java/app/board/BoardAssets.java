/*
 * Loads a combined piece-and-flag sheet and a board image, then cuts the sheet into equal icon
 * tiles stored on the owning GameCanvas and in this object. One shared instance is kept:
 * getInstance builds it for a canvas and registers it as a loader. loadImages fetches both images
 * from ImageCache and queues them on a MediaTracker, and prepareImages slices piecesImage, so
 * loadImages must have stored that image first.
 */
package app.board;

import java.awt.Image;
import java.awt.MediaTracker;

public class BoardAssets extends MediaLoader
{
	private static final String[] SOUND_NAMES =
	{"bzzt", // 0
			"appear", // 1
			"victory", // 2
			"bell", // 3
			"click2", // 4
			"boom", // 5
			"click", // 6
			"death", // 7
			"death2", // 8
			"sword", // 9
			"sword2", // 10
			"sword3", // 11
			"persbell", // 12
			"parley", // 13
			"playerenter", // 14
			"playerleave", // 15
			"alarm"// 16
			, "buzz" // 17
	};
	private static final String PIECES_PATH = "media/graphics/flagsandpieces";

	private static final String PIECES_IMAGE_PATH = PIECES_PATH + ".jpg";
	private static final String BOARD_PATH = "media/graphics/boards/boardimg1";
	private static final String BOARD_IMAGE_PATH = BOARD_PATH + ".jpg";
	/**
	 * Sheet grids as {rows, columns}: 3 rows of 15 give 45 piece icons, and FLAG_SHEET_SIZE gives
	 * 2 rows of 13 flags cut from directly below them.
	 */
	private static int[] PIECE_SHEET_SIZE =
	{3, 15};
	private static int[] FLAG_SHEET_SIZE =
	{2, 13};

	private Image piecesImage;
	private Image boardImage;

	private static BoardAssets instance = null;
	private Image[][] flagImages;

	public static String getSoundDirectory()
	{
		return "media/sounds/";
	}

	protected static void resetInstance()
	{
		instance = null;
	}

	protected String[] getSoundNames()
	{
		return SOUND_NAMES;
	}

	/**
	 * Only the first call builds the canvas arrays through the private constructor; if the
	 * existing instance has a null container, just allocateImages runs for the new parent.
	 */
	public static BoardAssets getInstance(MediaContainer parent)
	{
		if (instance == null)
		{
			instance = new BoardAssets(parent);
			registerLoader(instance);
		}
		else if (instance.container == null)
		{
			instance.allocateImages(parent);
		}
		return instance;
	}

	public static BoardAssets getDefaultInstance()
	{
		if (instance == null)
		{
			instance = new BoardAssets();
		}
		return instance;
	}

	private BoardAssets()
	{
	}

	@Override
	protected void allocateImages(MediaContainer assets)
	{
		super.allocateImages(assets);

		this.flagImages = new Image[getFlagRows()][];
		for (int i = 0; i < this.flagImages.length; i++)
		{
			this.flagImages[i] = new Image[getFlagColumns()];
		}
	}

	protected int loadImages(MediaTracker mt, int id)
	{
		piecesImage = ImageCache.getInstance().getImage(PIECES_IMAGE_PATH);
		boardImage = ImageCache.getInstance().getImage(BOARD_IMAGE_PATH);
		if (piecesImage != null)
		{
			mt.addImage(piecesImage, id++);
		}
		if (boardImage != null)
		{
			mt.addImage(boardImage, id++);
		}
		return 2;
	}

	private BoardAssets(MediaContainer parent)
	{
		this();
		// The parent must be a GameCanvas or the cast throws ClassCastException. The canvas's
		// flagImages is made to point at row 0 of flagImageSets, so filling that row in
		// sliceSheets fills flagImages too.
		GameCanvas gc = (GameCanvas) parent;
		gc.flagImageSets = new Image[getFlagRows()][];
		for (int i = 0; i < gc.flagImageSets.length; i++)
		{
			gc.flagImageSets[i] = new Image[getFlagColumns()];
		}
		gc.flagImages = gc.flagImageSets[0];
		gc.pieceImages = new Image[getPieceCount()];

		allocateImages(parent);
	}

	int getPieceCount()
	{
		return PIECE_SHEET_SIZE[0] * PIECE_SHEET_SIZE[1];
	}

	int getFlagRows()
	{
		return FLAG_SHEET_SIZE[0];
	}

	int getFlagColumns()
	{
		return FLAG_SHEET_SIZE[1];
	}

	protected void prepareImages()
	{
		sliceSheets();
	}

	private void sliceSheets()
	{
		// cut the piece icons and then the flag rows out of the combined sheet
		Image tmp = null;
		final int iWid = FlagComponent.getIconSize().width;
		final int iHei = FlagComponent.getIconSize().height;
		for (int i = 0, yOffset = 0; i < PIECE_SHEET_SIZE[0]; i++, yOffset += iHei)
		{
			for (int j = 0, xOffset = 0; j < PIECE_SHEET_SIZE[1]; j++, xOffset += iWid)
			{
				// Row-major index: row 1, column 4 gives 15 * 1 + 4 = 19, cut at x = 4 icon widths
				// and y = 1 icon height.
				int imgNum = PIECE_SHEET_SIZE[1] * i + j;
				tmp = ImageSlicer.crop(piecesImage, xOffset, yOffset, iWid,
						iHei, getCanvas());
				ImageSlicer.prepare(tmp);
				getCanvas().pieceImages[imgNum] = tmp;
				advanceProgress();
			}
		}
		Image[] mIcons = new Image[getCanvas().pieceImages.length];
		System.arraycopy(getCanvas().pieceImages, 0, mIcons, 0,
				getCanvas().pieceImages.length);
		FlagComponent.setFlagImages(mIcons);
		// Flag rows start below the 3 piece rows, at y = 3 icon heights. advanceProgress runs once
		// per tile, 45 + 26 = 71 times in all.
		int yOffset = iHei * PIECE_SHEET_SIZE[0];
		for (int i = 0; i < FLAG_SHEET_SIZE[0]; i++, yOffset += iHei)
		{
			for (int j = 0, xOffset = 0; j < FLAG_SHEET_SIZE[1]; j++, xOffset += iWid)
			{
				tmp = ImageSlicer.crop(piecesImage, xOffset, yOffset, iWid,
						iHei, getCanvas());
				ImageSlicer.prepare(tmp);
				getCanvas().flagImageSets[i][j] = tmp;
				flagImages[i][j] = tmp;
				advanceProgress();
			}
		}
	}

	GameCanvas getCanvas()
	{
		return (GameCanvas) container;
	}

	/**
	 * Returns a row of 13 flag tiles for imageNum 0 or 1, and null for any other value.
	 */
	public Image[] getFlagImages(int imageNum)
	{
		Image[] mFlagImages = null;
		if (imageNum >= 0 && imageNum < flagImages.length)
		{
			mFlagImages = flagImages[imageNum];
		}
		return mFlagImages;

	}

	Image getBoardImage()
	{
		return this.boardImage;
	}
}
