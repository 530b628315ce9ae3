package app.board;

// Hides the piece's popup window, if shown, and repaints the piece.
class HideDialogTask implements Runnable
{
	final Piece owner;
	HideDialogTask(Piece owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		// Hiding runs only if the popup is visible; the piece is repainted either way.
		if (owner.popupWindow != null && owner.popupWindow.isVisible())
		{
			owner.popupWindow.setVisible(false);
			// The reference is cleared and popupClosed is marked so that later code sees the popup
			// as closed.
			owner.popupWindow = null;
			owner.popupClosed = true;
		}
		owner.repaint();
	}
}
