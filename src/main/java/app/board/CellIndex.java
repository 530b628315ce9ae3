package app.board;

import java.util.Arrays;

/**
 * Maps each cell of the 10 x 10 board to the slot of the piece standing on it, or -1.
 */
class CellIndex
{
	static final int SIZE = 10;
	private final short[] slots = new short[SIZE * SIZE];

	CellIndex()
	{
		clear();
	}

	void clear()
	{
		Arrays.fill(slots, (short) -1);
	}

	/** Cells off the board are ignored. */
	void put(byte col, byte row, short slot)
	{
		if (col >= 0 && col < SIZE && row >= 0 && row < SIZE)
			slots[row * SIZE + col] = slot;
	}

	/** The slot on the cell, or -1 when it is empty or off the board. */
	short find(byte col, byte row)
	{
		if (col >= 0 && col < SIZE && row >= 0 && row < SIZE)
			return slots[row * SIZE + col];
		return -1;
	}
}
