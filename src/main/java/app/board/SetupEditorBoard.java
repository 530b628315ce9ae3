package app.board;

import com.metaforge.olg.ws.GamePiece;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The setup editor's board: a side's four setup rows (10 columns x 4 rows) of BoardCells. A cell
 * with a piece is alive with its kind (0..11) as rank and target; cells changed since the setup
 * was shown are marked moved. Coordinates follow BoardView: (row, column).
 */
class SetupEditorBoard extends BoardView
{
	static final int COLUMNS = 10;
	static final int ROWS = 4;
	/** A click steps the cell to the next kind. */
	static final int MODE_CYCLE = 0;
	/** A click takes the piece off the cell. */
	static final int MODE_CLEAR = 1;
	static final int CELL_SIZE = 40;
	static final int STATUS_HEIGHT = 20;
	private static final short EMPTY = -1;
	private static final short LAST_KIND = 11;
	private int mode = MODE_CYCLE;
	private String status = "";

	SetupEditorBoard()
	{
		super(COLUMNS, ROWS);
		cells = new BoardCell[COLUMNS * ROWS];
		for (byte row = 0; row < ROWS; row++)
			for (byte col = 0; col < COLUMNS; col++)
				cells[row * COLUMNS + col] = new BoardCell(col, row);
		enabled = true;
	}

	protected short cellIndex(byte row, byte col)
	{
		return isValidCell(row, col) ? (short) (row * getWidth() + col) : -1;
	}

	boolean isValidCell(byte row, byte col)
	{
		return row >= 0 && row < getHeight() && col >= 0 && col < getWidth();
	}

	void setStatus(String status)
	{
		this.status = status != null ? status : "";
	}

	void setMode(int mode)
	{
		this.mode = mode;
	}

	/**
	 * Empties every cell and the status line.
	 */
	protected void refresh()
	{
		for (BoardCell cell : cells)
		{
			updateCell(cell.getRow(), cell.getCol(), EMPTY, false);
			setCellValue(cell.getRow(), cell.getCol(), EMPTY);
			setCellFlag(cell.getRow(), cell.getCol(), false);
		}
		status = "";
	}

	/**
	 * Puts a piece of the kind on the cell.
	 */
	void place(byte row, byte col, short kind)
	{
		updateCell(row, col, kind, true);
		setCellValue(row, col, kind);
	}

	/**
	 * Applies a click on the cell by the current mode and marks the cell changed; false when the
	 * board is disabled or the cell is off the board.
	 */
	boolean click(byte row, byte col)
	{
		if (!enabled || !isValidCell(row, col))
			return false;
		short kind = getCellValue(row, col);
		short next = (short) (kind < 0 ? 0 : kind + 1);
		if (mode == MODE_CLEAR || next > LAST_KIND)
		{
			updateCell(row, col, EMPTY, false);
			setCellValue(row, col, EMPTY);
		}
		else
			place(row, col, next);
		setCellFlag(row, col, true);
		return true;
	}

	/**
	 * The number of cells holding a piece.
	 */
	int countPieces()
	{
		int count = 0;
		for (BoardCell cell : cells)
			if (cell.isAlive())
				count++;
		return count;
	}

	protected void paint(Graphics g)
	{
		int w = getWidth() * CELL_SIZE;
		int h = getHeight() * CELL_SIZE;
		if (image != null)
			g.drawImage(image, 0, 0, w, h, null);
		else
		{
			g.setColor(new Color(222, 204, 160));
			g.fillRect(0, 0, w, h);
		}
		FontMetrics fm = g.getFontMetrics();
		for (BoardCell cell : cells)
		{
			int x = cell.getCol() * CELL_SIZE;
			int y = cell.getRow() * CELL_SIZE;
			if (cell.isAlive())
			{
				g.setColor(enabled ? new Color(170, 40, 40) : Color.GRAY);
				g.fillRoundRect(x + 3, y + 3, CELL_SIZE - 6, CELL_SIZE - 6, 8, 8);
				String label = labelOf(cell);
				g.setColor(Color.WHITE);
				g.drawString(label, x + (CELL_SIZE - fm.stringWidth(label)) / 2, y + (CELL_SIZE + fm.getAscent()) / 2 - 2);
			}
			if (cell.isMoved())
			{
				g.setColor(Color.YELLOW);
				g.drawRect(x + 1, y + 1, CELL_SIZE - 3, CELL_SIZE - 3);
			}
		}
		g.setColor(Color.DARK_GRAY);
		for (int col = 0; col <= getWidth(); col++)
			g.drawLine(col * CELL_SIZE, 0, col * CELL_SIZE, h);
		for (int row = 0; row <= getHeight(); row++)
			g.drawLine(0, row * CELL_SIZE, w, row * CELL_SIZE);
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, h + 1, w + 1, STATUS_HEIGHT - 1);
		g.setColor(Color.BLACK);
		g.drawString(status, 4, h + (STATUS_HEIGHT + fm.getAscent()) / 2 - 2);
	}

	/**
	 * The piece's number or letter; the first letter of its name where it has no number.
	 */
	private static String labelOf(BoardCell cell)
	{
		byte kind = (byte) cell.getRank();
		String label = new GamePiece(kind, cell.getCol(), cell.getRow()).getLabel(0);
		if (label == null || label.isEmpty())
			label = GamePiece.getName(kind).substring(0, 1);
		return label;
	}
}
