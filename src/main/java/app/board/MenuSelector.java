package app.board;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * Turns the choice of a bound menu item into its command number for the selection listener.
 */
class MenuSelector implements ActionListener
{
	private final Map<Object, Integer> commands = new IdentityHashMap<Object, Integer>();
	private SelectionListener listener;

	void setSelectionListener(SelectionListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Makes choosing the item report the given command.
	 */
	void bind(JMenuItem item, int command)
	{
		commands.put(item, command);
		item.addActionListener(this);
	}

	public void actionPerformed(ActionEvent event)
	{
		Integer command = commands.get(event.getSource());
		if (command != null && listener != null)
			listener.selected(command);
	}
}
