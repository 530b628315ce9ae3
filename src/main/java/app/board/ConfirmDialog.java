package app.board;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Asks the user to confirm with OK or Cancel. getResult() is 0 after OK and 1 after Cancel or
 * closing the dialog.
 */
class ConfirmDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private static final int OK = 0;
	private static final int CANCEL = 1;

	private final JLabel messageLabel;
	private final LabelButton okButton;
	private final LabelButton cancelButton;
	private int result = CANCEL;

	/**
	 * @param center whether to place the dialog over its owner
	 * @param modal whether showing the dialog blocks until it is answered
	 * @param buttonImage the background of the buttons (may be null)
	 */
	ConfirmDialog(Frame owner, String title, String message, boolean center, boolean modal,
			Image buttonImage)
	{
		super(owner, title, modal);
		messageLabel = new JLabel(message, SwingConstants.CENTER);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(12, 16, 8, 16));
		okButton = new LabelButton(buttonImage, "OK");
		cancelButton = new LabelButton(buttonImage, "Cancel");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		// Closing only hides the dialog; the result stays CANCEL as set when it was shown.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		if (center)
		{
			setLocationRelativeTo(owner);
		}
	}

	/**
	 * Sets the question and resizes the dialog to fit it.
	 */
	void setMessage(String message)
	{
		messageLabel.setText(message);
		pack();
	}

	/**
	 * Returns 0 when the last showing ended with OK, otherwise 1.
	 */
	int getResult()
	{
		return result;
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			result = CANCEL;
		}
		super.setVisible(visible);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		result = (e.getSource() == okButton) ? OK : CANCEL;
		setVisible(false);
	}
}
