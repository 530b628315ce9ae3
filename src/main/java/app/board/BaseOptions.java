/*
 * A panel shown in a non-modal dialog. It shows the game's option flags as check boxes, a
 * read-only stats text, and a selector whose chosen option is highlighted in that text. The
 * subclass decides how options are formatted and parsed and which About box appears. showOptions
 * reuses one dialog per owner frame, sets the flags and stats, and highlights the chosen entry.
 * Choosing another option re-highlights, observers can push new flags as an Integer, and
 * applyLocale reloads every label from Messages.
 */
package app.board;

import com.metaforge.util.LocaleAware;
import com.metaforge.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

/**
 * The room's options view: the game's option flags ticked in a choice panel, a player's recorded
 * stats (the chosen option's entry highlighted) and an About button.
 */
abstract class BaseOptions extends JPanel implements ActionListener, ItemListener, Observer, LocaleAware
{
	private static final long serialVersionUID = 1L;
	/**
	 * Options run from 0 to 4; the subclass turns each one into the text shown in the selector.
	 */
	private static final byte OPTION_COUNT = 5;
	protected AbstractRoom owner;
	protected final ChoicePanel choices;
	private final JComboBox<String> optionBox = new JComboBox<String>();
	private final JTextArea statsArea = new JTextArea(3, 40);
	private final JButton aboutButton = new JButton();
	private final JButton closeButton = new JButton();
	/**
	 * Starts at 0, which matches the first selector item.
	 */
	private byte option;
	private JDialog dialog;

	BaseOptions(AbstractRoom owner, FlagChoicePanel panel)
	{
		super(new BorderLayout(4, 4));
		this.owner = owner;
		this.choices = panel;
		// Items are added before the listener, so the selection event from the first addItem does
		// not call parseOption during construction.
		for (byte i = 0; i < OPTION_COUNT; i++)
			optionBox.addItem(formatOption(i));
		optionBox.addItemListener(this);
		statsArea.setEditable(false);
		statsArea.setLineWrap(true);
		statsArea.setWrapStyleWord(true);
		aboutButton.addActionListener(this);
		closeButton.addActionListener(this);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(optionBox);
		buttons.add(aboutButton);
		buttons.add(closeButton);
		add(choices, BorderLayout.NORTH);
		add(new JScrollPane(statsArea), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		// The dialog is still null here, so only the choice panel and the buttons get their texts.
		applyLocale(Locale.getDefault());
	}

	protected abstract AboutInfo createAboutInfo();

	protected abstract byte parseOption(String s);

	protected abstract String formatOption(byte option);

	/**
	 * Opens the options dialog over the owner with the rows of flags ticked and the stats text.
	 */
	public void showOptions(Frame owner, int flags, String stats)
	{
		// A different owner frame gets a new dialog. Adding this panel to the new content pane
		// takes it out of the old one, which is then disposed.
		if (dialog == null || dialog.getOwner() != owner)
		{
			if (dialog != null)
				dialog.dispose();
			dialog = new BaseDialog(owner, Messages.get("PROPERTIES"), false);
			dialog.getContentPane().add(this);
		}
		choices.setValue(flags);
		statsArea.setText(stats != null ? stats : "");
		// This must follow setText, because the highlight is searched for in the new text.
		highlightOption();
		// BaseDialog.pack also centres the dialog on its owner.
		dialog.pack();
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == aboutButton)
			createAboutInfo().show(this);
		else if (event.getSource() == closeButton && dialog != null)
			dialog.setVisible(false);
	}

	public void itemStateChanged(ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			// parseOption must undo formatOption, because the item is the formatted text.
			option = parseOption((String) event.getItem());
			highlightOption();
		}
	}

	/**
	 * Ticks the rows of a new flags value.
	 */
	public void update(Observable o, Object arg)
	{
		// Arguments that are not an Integer are ignored.
		if (arg instanceof Integer)
			choices.setValue((Integer) arg);
	}

	public void applyLocale(Locale locale)
	{
		choices.relabel();
		aboutButton.setText(Messages.get("ABOUT"));
		closeButton.setText(Messages.get("CLOSE"));
		if (dialog != null)
			dialog.setTitle(Messages.get("PROPERTIES"));
	}

	/**
	 * Marks the chosen option's entry ("name: ...") in the stats text.
	 */
	private void highlightOption()
	{
		statsArea.getHighlighter().removeAllHighlights();
		String stats = statsArea.getText();
		// For example, if the option formats as "Fast" and the stats read "Fast: 3 (2 won) Slow:
		// 1", the highlight covers "Fast: 3 (2 won)". With no ')' after it, the highlight runs to
		// the end of the text.
		int start = stats.indexOf(formatOption(option) + ":");
		if (start < 0)
			return;
		int end = stats.indexOf(')', start);
		try
		{
			statsArea.getHighlighter().addHighlight(start, end < 0 ? stats.length() : end + 1,
					new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW));
		}
		catch (BadLocationException e)
		{
			// The range lies within the text just read.
		}
	}
}
