package app.board;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A table of the subclass's rows under its five column names: row number, label, display name,
 * bit value and a check box. The ticked rows together make one flags value.
 */
abstract class ChoicePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static final int COLUMNS = 5;
	protected final Font titleFont;
	protected final Font textFont;
	private JCheckBox[] boxes = new JCheckBox[0];

	ChoicePanel(Font titleFont, Font textFont)
	{
		super(new GridBagLayout());
		this.titleFont = titleFont;
		this.textFont = textFont;
		build();
	}

	public abstract void refreshNames();

	protected abstract String[] getNames();

	public abstract int getCount();

	protected abstract String getLabel(int index);

	protected abstract int getValue(int index);

	protected abstract String getDisplayName(int index);

	/**
	 * Ticks each row whose bit is set in flags and clears the others.
	 */
	void setValue(int flags)
	{
		for (int i = 0; i < boxes.length; i++)
			boxes[i].setSelected((flags & getValue(i)) != 0);
	}

	/**
	 * The bits of the ticked rows, OR-ed together.
	 */
	int getValue()
	{
		int flags = 0;
		for (int i = 0; i < boxes.length; i++)
			if (boxes[i].isSelected())
				flags |= getValue(i);
		return flags;
	}

	/**
	 * Reloads the column names and row texts (after a locale change), keeping the ticks.
	 */
	void relabel()
	{
		refreshNames();
		build();
	}

	private void build()
	{
		int flags = getValue();
		removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(1, 4, 1, 4);
		String[] names = getNames();
		for (int col = 0; col < COLUMNS; col++)
		{
			String name = names != null && col < names.length ? names[col] : null;
			c.gridx = col;
			c.gridy = 0;
			add(text(name, titleFont), c);
		}
		boxes = new JCheckBox[getCount()];
		for (int i = 0; i < boxes.length; i++)
		{
			c.gridy = i + 1;
			c.gridx = 0;
			add(text(String.valueOf(i + 1), textFont), c);
			c.gridx = 1;
			add(text(getLabel(i), textFont), c);
			c.gridx = 2;
			add(text(getDisplayName(i), textFont), c);
			c.gridx = 3;
			add(text(String.valueOf(getValue(i)), textFont), c);
			c.gridx = 4;
			boxes[i] = new JCheckBox();
			boxes[i].setToolTipText(getLabel(i));
			add(boxes[i], c);
		}
		setValue(flags);
		revalidate();
		repaint();
	}

	private static JLabel text(String value, Font font)
	{
		JLabel label = new JLabel(value != null ? value : "");
		label.setFont(font);
		return label;
	}
}
