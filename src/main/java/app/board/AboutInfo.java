package app.board;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The contents of the About box: version, title, program name, version line, copyright, logo and
 * icon.
 */
class AboutInfo
{
	private final String version;
	private final String title;
	private final String programName;
	private final String versionLine;
	private final String copyright;
	private final Image logo;
	private final Image icon;

	AboutInfo(String version, String title, String programName, String versionLine, String copyright, Image logo, Image icon)
	{
		this.version = version;
		this.title = title;
		this.programName = programName;
		this.versionLine = versionLine;
		this.copyright = copyright;
		this.logo = logo;
		this.icon = icon;
	}

	/**
	 * Shows the About box, modal over the parent's window.
	 */
	void show(Component parent)
	{
		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		if (logo != null)
		{
			content.add(new JLabel(new ImageIcon(logo)));
			content.add(Box.createVerticalStrut(8));
		}
		JLabel name = new JLabel(programName != null ? programName : "");
		// The bold font is two points larger than the label's default size.
		name.setFont(name.getFont().deriveFont(Font.BOLD, name.getFont().getSize2D() + 2f));
		content.add(name);
		// When no version line is given, the bare version string is shown instead.
		content.add(new JLabel(versionLine != null ? versionLine : version));
		content.add(new JLabel(copyright));
		// PLAIN_MESSAGE with a null icon shows no icon at all.
		JOptionPane.showMessageDialog(parent, content, title, JOptionPane.PLAIN_MESSAGE,
				icon != null ? new ImageIcon(icon) : null);
	}
}
