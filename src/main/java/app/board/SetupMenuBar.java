/*
 * Game menu bar that adds the board game's Display submenus for piece set, numbering and
 * graveyard, plus a Setup Editor action. Each check item gets a listener that carries its index to
 * the game. Items line up with the game's settings: numbering and graveyard by enum ordinal,
 * pieces by set number. The bar also relabels itself on locale changes, resyncs the graveyard
 * items in refreshState and enables the editor item from game events.
 */
package app.board;

import com.metaforge.util.LocaleAware;
import com.metaforge.util.Messages;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class SetupMenuBar extends GameMenuBar implements LocaleAware, Observer
{
	private static final long serialVersionUID = 1L;
	protected JMenu piecesMenu;
	protected JMenu numberingMenu;
	protected JMenu graveyardMenu;
	protected JMenuItem setupEditorItem;
	protected JCheckBoxMenuItem checkItem;
	protected JCheckBoxMenuItem[] pieceSetItems;
	protected JCheckBoxMenuItem[] numberingItems;
	protected JCheckBoxMenuItem[] graveyardItems;
	private ButtonGroup pieceGroup;
	private ButtonGroup graveyardGroup;
	private ButtonGroup numberingGroup;

	public SetupMenuBar(GameCanvas canvas)
	{
		super(canvas);
	}

	@Override
	public void applyLocale(Locale locale)
	{
		super.applyLocale(locale);
		// setupEditorItem must already exist through addSetupEditorItem, or this throws.
		setupEditorItem.setText(Messages.get("SETUP_EDITOR"));
		piecesMenu.setText(Messages.get("PIECES"));
		pieceSetItems[0].setText(Messages.get("TRADITIONAL"));
		pieceSetItems[1].setText(Messages.get("MILITARY"));
		numberingMenu.setText(Messages.get("NUMBERING"));
		// Only the NONE numbering item is relabeled here; the other two keep the text they were
		// built with.
		numberingItems[2].setText(Messages.get("NONE"));

		graveyardMenu.setText(Messages.get("GRAVEYARD"));
		// Item 3 has literal text and is not relabeled here.
		graveyardItems[0].setText(Messages.get("TAKEN"));
		graveyardItems[1].setText(Messages.get("REMAINING"));
		graveyardItems[2].setText(Messages.get("BOTH"));

		scalingMenu.setText(Messages.get("SCALING"));
		// Scaling items are indexed by ScalingMode ordinal.
		scalingItems[ScalingMode.OFF.ordinal()].setText(Messages.get("OFF"));
		scalingItems[ScalingMode.REGULAR.ordinal()].setText(Messages.get("REGULAR_QUALITY"));
		scalingItems[ScalingMode.HIGH.ordinal()].setText(Messages.get("HIGH_QUALITY"));

		aboutItem.setText(Messages.get("ABOUT") + " " + Messages.get("PROGRAM_NAME"));

		String reply = Messages.get("REPLY");
		String results = Messages.get("RESULTS");
		// Joined with a slash, so Reply and Results give Reply/Results.
		String replyText = reply + "/" + results;
		replyItem.setText(replyText);
	}

	@Override
	public void refreshState()
	{
		// Every graveyard item is unchecked and enabled before the current mode's item is checked.
		for (int n = 0 ; n < graveyardItems.length ; n++)
		{
			graveyardItems[n].setState(false);
			graveyardItems[n].setEnabled(true);
		}
		int index = ((GameCanvas) game).getCountMode().ordinal();
		// Checking the item fires its GraveyardListener, which passes the same mode back to the
		// game.
		graveyardItems[index].setState(true);
	}

	@Override
	protected void buildMenus()
	{
		super.buildMenus();
		// Menu selections from the superclass's selection source are routed to the game.
		selectionSource.setSelectionListener(new MenuCallback(this));
		graveyardGroup = new ButtonGroup();
		pieceGroup = new ButtonGroup();
		numberingGroup = new ButtonGroup();

		piecesMenu = new JMenu(Messages.get("PIECES") );
		pieceSetItems = new JCheckBoxMenuItem[2];
		pieceSetItems[0] = new JCheckBoxMenuItem(Messages.get("TRADITIONAL"));
		pieceSetItems[1] = new JCheckBoxMenuItem(Messages.get("MILITARY"));
		pieceGroup.add(pieceSetItems[0]);
		pieceGroup.add(pieceSetItems[1]);
		// Clamped to the two items: a piece set of 3 selects index 1, and a negative value would
		// throw.
		int pieceSetIndex = Math.min(((GameCanvas) game).getPieceSet(), 1);
		// States are set before listeners are attached, so building the menus does not call back
		// into the game.
		pieceSetItems[pieceSetIndex].setState(true);
		for(int n = 0 ; n < pieceSetItems.length ; n++)
		{
			addPieceListener(pieceSetItems, n);
			piecesMenu.add(pieceSetItems[n]);
		}
		menus[MenuKind.DISPLAY.ordinal()].add(piecesMenu);

		numberingMenu = new JMenu(Messages.get("NUMBERING") );
		numberingItems = new JCheckBoxMenuItem[3];
		numberingItems[0] = new JCheckBoxMenuItem(Messages.get("ONETONINE"));
		numberingItems[1] = new JCheckBoxMenuItem(Messages.get("TENTOTWO"));
		numberingItems[2] = new JCheckBoxMenuItem(Messages.get("NONE"));
		// Indexed by the numbering enum's ordinal, which must fall within 0 to 2.
		numberingItems[((GameCanvas) game).getNumbering().ordinal()].setState(true);
		for(int n = 0 ; n < numberingItems.length ; n++)
		{
			addNumberingListener(numberingItems, n);
			numberingMenu.add(numberingItems[n]);
			numberingGroup.add(numberingItems[n]);
		}
		menus[MenuKind.DISPLAY.ordinal()].add(numberingMenu);

		graveyardMenu = new JMenu(Messages.get("GRAVEYARD"));
		graveyardItems = new JCheckBoxMenuItem[4];
		graveyardItems[0] = new JCheckBoxMenuItem(Messages.get("TAKEN"));
		graveyardItems[1] = new JCheckBoxMenuItem(Messages.get("REMAINING"));
		graveyardItems[2] = new JCheckBoxMenuItem(Messages.get("BOTH"));
		graveyardItems[3] = new JCheckBoxMenuItem("Advantage");
		graveyardItems[((GameCanvas) game).getCountMode().ordinal()].setState(true);
		// The loop starts at Dead's ordinal, so only items from that index onward get listeners
		// and are added to the menu and the group.
		for(int n = CountMode.Dead.ordinal() ; n < graveyardItems.length ; n++)
		{
			addGraveyardListener(graveyardItems, n);
			graveyardMenu.add(graveyardItems[n]);
			graveyardGroup.add(graveyardItems[n]);
		}
		menus[MenuKind.DISPLAY.ordinal()].add(graveyardMenu);
		aboutItem.setText(Messages.get("ABOUT") + " " + Messages.get("PROGRAM_NAME"));
	}
	protected void addSetupEditorItem()
	{
		// Created with the raw key as text; applyLocale replaces it with the localized label.
		setupEditorItem = menus[MenuKind.ACTIONS.ordinal()].add(new JMenuItem("SETUP_EDITOR"));
		setupEditorItem.addActionListener(new SetupEditorAction(this));
	}
	protected Image getIconImage()
	{
		return ((GameCanvas) game).getIconImage();
	}
	protected String getGameTitle()
	{
		return ((GameCanvas) game).getGameTitle();
	}
	protected BaseDialog createSetupDialog(Frame frame, String title)
	{
		return new BaseDialog(frame, title, false); 
	}
	protected SetupEditorPanel createSetupPanel(Window window, Image[] flagImages, String gameName)
	{
		return new SetupEditorPanel(window, flagImages, gameName);
	}
	protected Image[] getSetupIcons()
	{
		return BoardAssets.getDefaultInstance().getFlagImages(0);
	}
	protected void showSetupDialog(BaseDialog dialog, SetupEditorPanel setupPanel)
	{
			dialog.getContentPane().add(setupPanel);
			// Packing before showing sizes the dialog to the panel.
			dialog.pack();
			dialog.setVisible(true);
	}

	private void addGraveyardListener(JCheckBoxMenuItem[] items, int n)
	{
		items[n].addItemListener(new GraveyardListener(this, n, items));
	}
	private void addNumberingListener(JCheckBoxMenuItem[] items, int n)
	{
		items[n].addItemListener(new NumberingListener(this, n, items));
	}
	private void addPieceListener(JCheckBoxMenuItem[] items, int n)
	{
		items[n].addItemListener(new PieceSetListener(this, n, items));
	}

	public static void main(String[] args)
	{
		// Standalone preview that shows this menu bar in a 400 by 400 frame.
		GameCanvas gameCanvas = new GameCanvas();
		SetupMenuBar menu = new SetupMenuBar(gameCanvas);
		JFrame frame = new JFrame();
		frame.setJMenuBar(menu);
		frame.setSize(400, 400);
		frame.setVisible(true);
	}

	@Override
	public void update(Observable o, Object arg)
	{
		super.update(o,arg);
		if (arg instanceof GameEvent)
		{
			GameEvent event = (GameEvent) arg;
			switch(event.getType())
			{
				case 45 :
					// The event value must be a Boolean; null would fail on unboxing.
					boolean canStartSetup = ((Boolean) event.getValue());
					setupEditorItem.setEnabled(canStartSetup);
					break;
 				default:
					break;
			}
		}
	}
}
