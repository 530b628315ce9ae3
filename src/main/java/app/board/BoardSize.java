package app.board;

/**
 * Rank numbering of the pieces; the ordinal is the label style passed to GamePiece.getLabel.
 */
enum BoardSize
{
	OneToNine, TenToTwo, None
}
