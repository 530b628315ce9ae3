package app.board;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog that centres itself on its owner each time it is packed.
 */
class BaseDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	BaseDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	@Override
	public void pack()
	{
		super.pack();
		setLocationRelativeTo(getOwner());
	}
}
