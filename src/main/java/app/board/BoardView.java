package app.board;

import java.awt.Graphics;
import java.awt.Image;

/**
 * An abstract board view
 */
abstract class BoardView
{

	protected static final int DEFAULT_INDEX = 0;

	byte cursorX = DEFAULT_INDEX;

	byte cursorY = DEFAULT_INDEX;

	/**
	 * Image of the board
	 */
	Image image;

	/**
	 * Data Cells
	 */
	protected BoardCell[] cells;

	/**
	 * width in "locations"
	 */
	private final int width;

	/**
	 * height in "locations"
	 */
	private final int height;

	protected boolean enabled;

	/**
	 * Update rank and alive state of the cell at (x, y)
	 */
	boolean updateCell(byte x, byte y, short rank, boolean alive)
	{
		// This is a linear scan matching row against x and column against y. It returns false when
		// no cell has those coordinates.
		boolean success = false;
		for (int i = 0; i < cells.length; i++)
		{
			if ((cells[i].getRow() == x) && (cells[i].getCol() == y))
			{
				cells[i].setRank(rank);
				cells[i].setAlive(alive);
				success = true;
				break;
			}
		}

		return success;
	}

	/**
	 * Get the value of a (Row,Col) set of coordinates on our cells
	 * 
	 * @param x
	 * @param y
	 */
	short getCellValue(byte x, byte y)
	{
		// Returns -2 when the index is out of range or the cell is not alive.
		short retval = -2;
		final short idx = cellIndex(x, y);
		if (idx >= 0 && idx < cells.length)
		{
			if (cells[idx].isAlive())
			{
				retval = cells[idx].getTarget();
			}
		}
		return retval;
	}

	/**
	 * Set the value of a (Row,Col) set of coordinates on our cells
	 * 
	 * @param x
	 * @param y
	 * @param val
	 */
	void setCellValue(byte x, byte y, short val)
	{
		final short idx = cellIndex(x, y);
		// Out-of-range coordinates are ignored without any error.
		if (idx >= 0 && idx < cells.length)
		{
			cells[idx].setTarget(val);
		}
	}

	/**
	 * Set the moved flag for a cell
	 * 
	 * @param x
	 * @param y
	 * @param flag
	 */
	boolean setCellFlag(byte x, byte y, boolean flag)
	{
		boolean success = false;
		for (int i = 0; i < cells.length; i++)
		{
			if ((cells[i].getRow() == x) && (cells[i].getCol() == y))
			{
				cells[i].setMoved(flag);
				success = true;
				break;
			}
		}
		return success;
	}

	/**
	 * 
	 * @param i
	 * @param j
	 * @return index into the cells for the desired x,y
	 */
	protected abstract short cellIndex(byte i, byte j);

	protected abstract void paint(Graphics g);

	protected void setEnabled(boolean f)
	{
		enabled = f;
	}

	int getWidth()
	{
		return width;
	}

	int getHeight()
	{
		return height;
	}

	void setImage(Image i)
	{
		image = i;
	}

	/**
	 * Is the x,y point on the board?
	 */
	abstract boolean isValidCell(byte x, byte y);

	/**
	 * Set the status (action) string
	 * 
	 */
	abstract void setStatus(String status);

	/**
	 * Set what mode we're in
	 * 
	 * @param mode
	 */
	abstract void setMode(int mode);

	/**
	 * Reset our controls and board
	 */
	protected abstract void refresh();

	/**
	 * The width and height are fixed at construction.
	 */
	BoardView(int w, int h)
	{
		width = w;
		height = h;
	}

}
