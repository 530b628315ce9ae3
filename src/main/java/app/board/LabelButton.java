package app.board;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JButton;

/**
 * A button that shows its label over a background image. Without an image it is a plain button.
 */
class LabelButton extends JButton
{
	private static final long serialVersionUID = 1L;
	private static final Color PRESSED_SHADE = new Color(0, 0, 0, 48);

	private final Image image;

	LabelButton(Image image, String label)
	{
		super(label);
		this.image = image;
		if (image != null)
		{
			setContentAreaFilled(false);
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (image != null)
		{
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
			if (getModel().isArmed() && getModel().isPressed())
			{
				g.setColor(PRESSED_SHADE);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		}
		super.paintComponent(g);
	}
}
