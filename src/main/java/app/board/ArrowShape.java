package app.board;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

/**
 * An arrow whose tip stands at its position and which points along its angle: degrees clockwise
 * from straight up, so 0 points up, 90 right, 180 down and 270 left.
 */
class ArrowShape
{
	private Color fillColor = Color.yellow;
	private Color borderColor = Color.black;
	private int headWidth;
	private int headLength;
	private int shaftLength;
	private int shaftWidth;
	private short angle;
	private int x;
	private int y;

	void setFillColor(Color c)
	{
		fillColor = c;
	}

	void setBorderColor(Color c)
	{
		borderColor = c;
	}

	/** Half the width of the head, and its length. */
	void setHeadSize(int halfWidth, int length)
	{
		headWidth = halfWidth;
		headLength = length;
	}

	void setShaftSize(int length, int width)
	{
		shaftLength = Math.max(0, length);
		shaftWidth = width;
	}

	void setAngle(short degrees)
	{
		angle = degrees;
	}

	void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/** The outline with the tip at the origin, pointing right. */
	private Polygon outline()
	{
		int sw = shaftWidth / 2;
		Polygon p = new Polygon();
		p.addPoint(0, 0);
		p.addPoint(-headLength, -headWidth);
		p.addPoint(-headLength, -sw);
		p.addPoint(-headLength - shaftLength, -sw);
		p.addPoint(-headLength - shaftLength, sw);
		p.addPoint(-headLength, sw);
		p.addPoint(-headLength, headWidth);
		return p;
	}

	void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		AffineTransform at = new AffineTransform();
		at.translate(x, y);
		at.rotate(Math.toRadians(angle - 90));
		g2.transform(at);
		Polygon p = outline();
		g2.setColor(fillColor);
		g2.fillPolygon(p);
		g2.setColor(borderColor);
		g2.drawPolygon(p);
		g2.dispose();
	}
}
