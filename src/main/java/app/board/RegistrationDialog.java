/*
 * Shows a modal name dialog: setVisible(true) blocks until OK, Enter, Cancel or closing hides it,
 * and getUserName then gives the trimmed name or null.
 */
package app.board;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the user name to sign in with. getUserName() is null when the dialog was cancelled.
 */
class RegistrationDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private final JTextField nameField = new JTextField(16);
	private final JButton okButton = new JButton("OK");
	private final JButton cancelButton = new JButton("Cancel");
	/**
	 * Null until a non-blank name is accepted.
	 */
	private String userName = null;

	RegistrationDialog(Frame owner)
	{
		super(owner, "Sign in", true);
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		namePanel.add(new JLabel("User name:"));
		namePanel.add(nameField);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// Pressing Enter in the field acts like OK.
		nameField.addActionListener(this);

		getContentPane().add(namePanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Closing only hides the dialog, leaving userName null as with Cancel.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Returns the name given, or null when the dialog was cancelled or closed.
	 */
	String getUserName()
	{
		return userName;
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Reset on each showing, so a name from an earlier showing isn't returned after a
			// later cancel.
			userName = null;
		}
		super.setVisible(visible);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
		{
			userName = null;
			setVisible(false);
			return;
		}
		String name = nameField.getText().trim();
		// A blank or all-space name keeps the dialog open and puts focus back in the field.
		if (name.isEmpty())
		{
			nameField.requestFocusInWindow();
			return;
		}
		userName = name;
		setVisible(false);
	}
}
