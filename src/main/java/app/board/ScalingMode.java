package app.board;

/**
 * Image scaling choices of the Scaling menu; the ordinal indexes GameMenuBar.scalingItems and is
 * added to GameMenuBar.SCALING to form the menu command.
 */
enum ScalingMode
{
	OFF, REGULAR, HIGH
}
