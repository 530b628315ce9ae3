package app.board;

import java.awt.Color;
import java.awt.Font;

/**
 * One side's four rows of the board and its stock panel. The side whose rows lie at the bottom of
 * the view has its stock panel at the bottom right, the other at the top right.
 */
class SideBoard extends SetupBoard
{
	private static final int STOCK_HEIGHT = 222;
	private final Piece view;

	SideBoard(byte side, GameCanvas canvas, Piece view, Font font)
	{
		super(Piece.BOARD_X, Piece.BOARD_Y, side, canvas, getSizeIndex(), view, font);
		this.view = view;
		resetLayout();
	}

	/** Lays out the side's rows and stock panel for the view's current rotation. */
	@Override
	void resetLayout()
	{
		boolean bottom = (getSide() == 0) != view.isRotated();
		byte rowMin = (byte) (bottom ? 6 : 0);
		setRowMin(rowMin);
		setRowMax((byte) (rowMin + 3));
		setColumnMin((byte) 0);
		setColumnMax((byte) 9);
		setFilterX((byte) -1);
		setFilterY((byte) -1);
		setHiliteX(Piece.BOARD_X);
		setHiliteY(Piece.BOARD_Y + rowMin * Piece.CELL_H);
		setHiliteWidth(10 * Piece.CELL_W);
		setHiliteHeight(4 * Piece.CELL_H);
		int top = bottom ? Piece.BOARD_Y + 10 * Piece.CELL_H - STOCK_HEIGHT : Piece.BOARD_Y;
		setPosition(Piece.STOCK_X, top);
		setGridOrigin(Piece.STOCK_X, top);
		setHighlightColor(getSide() == 0 ? ACCENT_COLOR : new Color(220, 80, 80));
	}

	/** Setups made for the other side are turned half round. */
	@Override
	byte remapCoordinate(byte kind, byte oldCol, byte oldRow)
	{
		return (byte) (9 - (kind == 1 ? oldCol : oldRow));
	}

	@Override
	byte remapCoordinateAlt(byte kind, byte oldCol, byte oldRow)
	{
		return remapCoordinate(kind, oldCol, oldRow);
	}

	/** Puts every piece back in stock with fresh marks; the stock counts are left as they are. */
	void resetPieces()
	{
		for (int slot = 0; slot < pieces.length; slot++)
		{
			byte kind = pieces[slot].getKind();
			setPiece(slot, (byte) -(kind + 1), (byte) 0, kind, true);
		}
	}
}
