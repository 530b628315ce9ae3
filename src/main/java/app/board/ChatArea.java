package app.board;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The read-only chat text, wrapped and scrollable, optionally over a background image.
 */
@SuppressWarnings("removal")
class ChatArea extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JTextArea textArea;
	private final JScrollPane scrollPane;
	private final Image background;
	private AppletContext appletContext;

	/**
	 * Sized to the background image (when one is given).
	 *
	 * @param rows the text rows (0 leaves the height to the layout)
	 */
	ChatArea(int rows, Image background)
	{
		this(rows, background, null);
	}

	/**
	 * Sized to the given size, or to the image when the size is null.
	 */
	ChatArea(int rows, Image background, Dimension size)
	{
		super(new BorderLayout());
		this.background = background;
		textArea = new JTextArea(rows, 0);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		if (background != null)
		{
			// The text and its scroll pane are see-through so the image painted below shows.
			textArea.setOpaque(false);
			scrollPane.setOpaque(false);
			scrollPane.getViewport().setOpaque(false);
			if (size == null)
			{
				ImageIcon icon = new ImageIcon(background);
				if (icon.getIconWidth() > 0 && icon.getIconHeight() > 0)
				{
					size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
				}
			}
		}
		if (size != null)
		{
			setPreferredSize(size);
		}
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public void setBackground(Color color)
	{
		super.setBackground(color);
		if (textArea != null)
		{
			textArea.setBackground(color);
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (background != null)
		{
			g.drawImage(background, 0, 0, getWidth(), getHeight(), this);
		}
	}

	/**
	 * Adds the text at the end and scrolls to it.
	 */
	void appendText(String text)
	{
		textArea.append(text);
		textArea.setCaretPosition(textArea.getDocument().getLength());
	}

	/**
	 * Replaces the whole text.
	 */
	void replaceText(String text)
	{
		textArea.setText(text);
		textArea.setCaretPosition(textArea.getDocument().getLength());
	}

	void setAppletContext(AppletContext context)
	{
		this.appletContext = context;
	}
}
