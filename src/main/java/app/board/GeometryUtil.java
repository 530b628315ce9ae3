/*
 * Static plane geometry helpers; the private constructor keeps it from being instantiated.
 */
package app.board;

/**
 * Plane geometry helpers.
 */
final class GeometryUtil
{
	private GeometryUtil()
	{
	}

	static double distance(int x1, int y1, int x2, int y2)
	{
		// Euclidean distance via hypot, e.g. (0,0) to (3,4) gives 5.0.
		return Math.hypot(x2 - x1, y2 - y1);
	}
}
