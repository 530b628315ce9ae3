/*
 * Draws an arrow from one board cell to another using an ArrowShape. setPositions stores the cells
 * and calls updateShape. updateShape converts both cells to pixels through SetupBoard relative to
 * the x, y origin, picks one of eight angles, places the shape beside the destination and sets the
 * shaft length. rotate re-maps the stored cells and rebuilds the shape the same way. paint draws
 * only when positions are set, all non-negative, and the two cells differ.
 */
package app.board;

import java.awt.Color;
import java.awt.Graphics;

class MoveArrow
{
	int x;

	int y;

	byte fromX;

	byte fromY;

	byte toX;

	byte toY;

	int angle;

	final ArrowShape shape = new ArrowShape();

	boolean active;

	static final int BOX_SIZE = 23;

	/**
	 * Integer division makes this 11.
	 */
	static final int HALF_BOX = BOX_SIZE / 2;

	static final int MARGIN = 5;

	protected static final int ANGLE_NORTH = 270;

	protected static final int ANGLE_SOUTH = 90;

	protected static final int ANGLE_EAST = 0;

	protected static final int ANGLE_WEST = 180;

	protected static final int ANGLE_SOUTHEAST = 45;

	protected static final int ANGLE_SOUTHWEST = 135;

	protected static final int ANGLE_NORTHWEST = 225;

	protected static final int ANGLE_NORTHEAST = 315;

	MoveArrow(int x, int y, Color fillColor, Color borderColor)
	{
		shape.setFillColor(fillColor);
		shape.setHeadSize(HALF_BOX, BOX_SIZE);
		shape.setBorderColor(borderColor);
		// -1 marks the cells as unset; rotate and paint both test for negatives before acting.
		fromX = toX = fromY = toY = -1;
		this.x = x;
		this.y = y;
		active = false;
	}

	void setPositions(byte fromX, byte fromY, byte toX, byte toY)
	{
		active = true;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		updateShape();
	}

	void rotate(boolean ccw)
	{
		if (fromX >= 0)
		{
			fromX = Piece.rotateCoordinate((byte) 1, fromX, ccw);
			fromY = Piece.rotateCoordinate((byte) 2, fromY, ccw);
			toX = Piece.rotateCoordinate((byte) 1, toX, ccw);
			toY = Piece.rotateCoordinate((byte) 2, toY, ccw);
			updateShape();
		}
	}

	private int toScreenX(byte x)
	{
		return SetupBoard.computePixelX(x, this.x);
	}

	private int toScreenY(int y)
	{
		return SetupBoard.computePixelY(y, this.y);
	}

	protected int computeAngle()
	{
		// X is compared as the vertical axis: the same Y with fromX > toX gives NORTH, and the
		// same X with fromY > toY gives EAST, otherwise WEST. Diagonals default to SOUTHWEST; for
		// example (5,5) to (2,2) has both coordinates falling and gives NORTHEAST, 315.
		int ang = ANGLE_WEST;
		if ((fromY == toY) || (fromX == toX))
		{
			if (fromY == toY)
			{
				if (fromX > toX)
				{
					ang = ANGLE_NORTH;
				}
				else
				{
					ang = ANGLE_SOUTH;
				}
			}
			else if (fromY > toY)
			{
				ang = ANGLE_EAST;
			}
		}
		else
		{
			ang = ANGLE_SOUTHWEST;
			if (fromX > toX)
			{
				if (fromY > toY)
				{
					ang = ANGLE_NORTHEAST;
				}
				else
				{
					ang = ANGLE_NORTHWEST;
				}
			}
			else
			{
				if (fromY > toY)
				{
					ang = ANGLE_SOUTHEAST;
				}
			}
		}
		return ang;
	}

	protected void paint(Graphics g)
	{
		if (active && fromX >= 0 && fromY >= 0 && toX >= 0 && toY >= 0)
		{
			if (!((fromX == toX) && (fromY == toY)))
			{
				shape.paint(g);
			}
		}
	}

	// positions the shape next to the destination cell, depending on the angle
	protected void placeShape(int mSrcX, int mSrcY, int mDstX, int mDstY,
			int angle)
	{
		// Straight angles override only one coordinate, so the other stays at the source pixel
		// plus BOX_SIZE (23).
		int shapeY = (mSrcY + BOX_SIZE);
		int shapeX = (mSrcX + BOX_SIZE);

		switch (angle)
		{
			case ANGLE_NORTHWEST :
				shapeY = mDstY;
				shapeX = mDstX + SetupBoard.PIECE_WIDTH;
				break;

			case ANGLE_NORTHEAST :
				shapeY = mDstY + SetupBoard.PIECE_HEIGHT;
				shapeX = mDstX + SetupBoard.PIECE_WIDTH;
				break;

			case ANGLE_SOUTHWEST :
				shapeY = mDstY;
				shapeX = mDstX;
				break;

			case ANGLE_SOUTHEAST :
				shapeY = mDstY + SetupBoard.PIECE_HEIGHT;
				shapeX = mDstX;
				break;

			case ANGLE_EAST :
				shapeY = mDstY + SetupBoard.PIECE_HEIGHT - MARGIN;
				break;
			case ANGLE_SOUTH :
				shapeX = mDstX + MARGIN;
				break;
			case ANGLE_NORTH :
				shapeX = mDstX + SetupBoard.PIECE_WIDTH - MARGIN;
				break;
			case ANGLE_WEST :
				shapeY = mDstY + MARGIN;
				break;
			default :
				break;
		}
		shape.setPosition(shapeX, shapeY);
	}

	protected void updateShape()
	{
		int mSrcX, mDstX, mSrcY, mDstY, shaftLength, angle;
		mSrcX = toScreenX(fromX);
		mSrcY = toScreenY(fromY);
		mDstX = toScreenX(toX);
		mDstY = toScreenY(toY);
		angle = computeAngle();
		shape.setAngle((short) angle);
		placeShape(mSrcX, mSrcY, mDstX, mDstY, angle);
		shaftLength = (int) Math.round(GeometryUtil.distance(mSrcX, mSrcY, mDstX, mDstY));
		// The shaft is shortened by one BOX_SIZE so the head fits: a 70.4-pixel distance rounds to
		// 70 and leaves a 47-pixel shaft.
		shaftLength -= BOX_SIZE;
		shape.setShaftSize(shaftLength, HALF_BOX);
	}
}
