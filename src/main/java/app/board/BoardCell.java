package app.board;

/**
 * One square of a BoardView: its column and row, the rank shown on it, a target value, whether a
 * piece is on it (alive) and whether it was changed (moved).
 */
class BoardCell
{
	private final byte col;
	private final byte row;
	private short rank = -1;
	private short target = -1;
	private boolean alive;
	private boolean moved;

	BoardCell(byte col, byte row)
	{
		this.col = col;
		this.row = row;
	}

	byte getCol()
	{
		return col;
	}

	byte getRow()
	{
		return row;
	}

	short getRank()
	{
		return rank;
	}

	void setRank(short rank)
	{
		this.rank = rank;
	}

	short getTarget()
	{
		return target;
	}

	void setTarget(short target)
	{
		this.target = target;
	}

	boolean isAlive()
	{
		return alive;
	}

	void setAlive(boolean alive)
	{
		this.alive = alive;
	}

	boolean isMoved()
	{
		return moved;
	}

	void setMoved(boolean moved)
	{
		this.moved = moved;
	}
}
