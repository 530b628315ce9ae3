package app.board;

import com.metaforge.util.LocaleAware;
import com.metaforge.util.Messages;

import java.awt.Image;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The game's menu bar: the program's menu (About, Reply/Results), Display (Scaling) and
 * Actions. Chosen items reach the selection listener as command numbers; subclasses add their own
 * entries in buildMenus and addSetupEditorItem.
 */
class GameMenuBar extends JMenuBar implements Observer, LocaleAware
{
	private static final long serialVersionUID = 1L;
	/** Command of the About item. */
	static final int ABOUT = 1;
	/** Command of the Reply/Results item. */
	static final int REPLY = 2;
	/** Command of the first Scaling item; the others follow in ScalingMode order. */
	static final int SCALING = 10;
	private static final int ICON_SIZE = 16;

	GameContext game;
	protected JMenu[] menus;
	protected JMenu scalingMenu;
	protected JMenuItem[] scalingItems;
	protected JMenuItem aboutItem;
	protected JMenuItem replyItem;
	protected MenuSelector selectionSource;

	GameMenuBar(GameCanvas canvas)
	{
		game = canvas;
		buildMenus();
		addSetupEditorItem();
		applyLocale(Locale.getDefault());
		refreshState();
	}

	/**
	 * Creates the menus, the Scaling submenu and the About and Reply/Results items.
	 */
	protected void buildMenus()
	{
		selectionSource = new MenuSelector();
		menus = new JMenu[MenuKind.values().length];
		for (MenuKind kind : MenuKind.values())
		{
			menus[kind.ordinal()] = new JMenu(kind.name());
			add(menus[kind.ordinal()]);
		}
		Image icon = getIconImage();
		if (icon != null)
			menus[MenuKind.GAME.ordinal()].setIcon(new ImageIcon(icon.getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_SMOOTH)));

		aboutItem = menus[MenuKind.GAME.ordinal()].add(new JMenuItem("ABOUT"));
		selectionSource.bind(aboutItem, ABOUT);
		replyItem = menus[MenuKind.GAME.ordinal()].add(new JMenuItem("REPLY"));
		selectionSource.bind(replyItem, REPLY);

		scalingMenu = new JMenu("SCALING");
		ButtonGroup scalingGroup = new ButtonGroup();
		scalingItems = new JMenuItem[ScalingMode.values().length];
		for (ScalingMode mode : ScalingMode.values())
		{
			JMenuItem item = new JCheckBoxMenuItem(mode.name());
			scalingItems[mode.ordinal()] = item;
			scalingGroup.add(item);
			scalingMenu.add(item);
			selectionSource.bind(item, SCALING + mode.ordinal());
		}
		scalingItems[getScaling().ordinal()].setSelected(true);
		menus[MenuKind.DISPLAY.ordinal()].add(scalingMenu);
	}

	/**
	 * Adds the setup editor entry to the Actions menu; this bar has no editor.
	 */
	protected void addSetupEditorItem()
	{
		menus[MenuKind.ACTIONS.ordinal()].setEnabled(false);
	}

	/**
	 * The image shown on the game's menu, or null for none.
	 */
	protected Image getIconImage()
	{
		return null;
	}

	/**
	 * The title of the game, shown as the game menu's tool tip.
	 */
	protected String getGameTitle()
	{
		return Messages.get("PROGRAM_NAME");
	}

	public void applyLocale(Locale locale)
	{
		menus[MenuKind.GAME.ordinal()].setText(Messages.get("PROGRAM_NAME"));
		menus[MenuKind.GAME.ordinal()].setToolTipText(getGameTitle());
		menus[MenuKind.DISPLAY.ordinal()].setText(Messages.get("DISPLAY"));
		menus[MenuKind.ACTIONS.ordinal()].setText(Messages.get("ACTIONS"));
		scalingMenu.setText(Messages.get("SCALING"));
		scalingItems[ScalingMode.OFF.ordinal()].setText(Messages.get("OFF"));
		scalingItems[ScalingMode.REGULAR.ordinal()].setText(Messages.get("REGULAR_QUALITY"));
		scalingItems[ScalingMode.HIGH.ordinal()].setText(Messages.get("HIGH_QUALITY"));
		aboutItem.setText(Messages.get("ABOUT") + " " + Messages.get("PROGRAM_NAME"));
		replyItem.setText(Messages.get("REPLY") + "/" + Messages.get("RESULTS"));
	}

	/**
	 * Checks the Scaling item of the canvas's current mode.
	 */
	public void refreshState()
	{
		scalingItems[getScaling().ordinal()].setSelected(true);
	}

	public void update(Observable o, Object arg)
	{
		refreshState();
	}

	private ScalingMode getScaling()
	{
		return ((GameCanvas) game).getScaling();
	}
}
