/*
 * The applet's panel, which joins the other parts together. It holds the board view, the media
 * images, the settings and the state of the current table: phase, side, turn and names. The applet
 * calls initGame, then startGame: media finish loading, the user name is checked, and a
 * GameController reader thread starts. Later calls such as seat, startPlay, setTurn and endGame
 * move the phase through SETUP, PLAYING and FINISHED and open or refresh the GameWindow. closeGame
 * and connectionLost return it to CLOSED. isMyTurn, canEdit and isWatching are derived from phase,
 * playerSide, turn and the pending flags.
 */
package app.board;

import com.metaforge.olg.ChatMessage;
import com.metaforge.olg.ws.GameOptions;
import com.metaforge.olg.ws.GamePiece;
import com.metaforge.olg.ws.Setup;
import com.metaforge.util.Localizer;
import com.metaforge.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The applet's panel: it shows the board, holds the media and the settings, and joins the
 * connection, the room and the game window together.
 */
class GameCanvas extends JPanel implements GameContext, MediaContainer
{
	private static final long serialVersionUID = 1L;
	private static final Color PANEL_COLOR = new Color(206, 214, 190);
	private static final Color FIELD_COLOR = new Color(250, 250, 235);
	/**
	 * Set only by the applet constructor and read by the static usesTenToTwo, so static code sees
	 * the numbering of the last applet canvas built.
	 */
	private static GameSettings activeSettings;

	Image[] backImages;
	Piece boardView;
	Image[][] flagImageSets;
	Image[] flagImages;
	Image[] iconImages;
	Image[] icons;
	int index;
	final Object lock = new Object();
	MediaLoader mediaLoader;
	Image[] pieceImages;
	Random random = new Random();
	SetupBoard[] slots;
	/**
	 * -1 means no side is to move, as after seat, endGame and closeGame.
	 */
	byte turn = -1;

	final GameSettings settings = new GameSettings();
	private final JApplet applet;
	private GameRoom room;
	private BaseGame session;
	CommandHandler commandHandler;
	ServerMessageHandler messageHandler;
	GameWindow window;
	private final List<ReplayWindow> replayWindows = new ArrayList<ReplayWindow>();
	private Phase phase = Phase.CLOSED;
	/**
	 * -1 when not seated. While the phase is not CLOSED, -1 also marks a watcher.
	 */
	private byte playerSide = -1;
	private int gameId = -1;
	/**
	 * The id from the last endGame; the replay menu item needs it to be 0 or more.
	 */
	private int lastGameId = -1;
	private int table;
	private String userName;
	private String[] playerNames = {"", ""};
	private String serverBaseUrl;
	private int pieceSet;
	private ScalingMode scaling = ScalingMode.OFF;
	private boolean setupNamesShown;
	private boolean breakPending;
	private boolean drawPending;
	private boolean flagsBought;
	/**
	 * Starts at -10 so that the first report, with tens value 0, differs from -10 / 10 = -1 and is
	 * shown.
	 */
	private int shownProgress = -10;

	/** A canvas with no applet and no server, as the replay viewer and the menu bar use it. */
	GameCanvas()
	{
		// This canvas has no board view, no handlers and no applet, so parameter returns null for
		// every name.
		this.applet = null;
		mediaLoader = BoardAssets.getInstance(this);
		room = new GameRoom(this, new SitePageLoader(null, null), null);
	}

	GameCanvas(JApplet applet)
	{
		this.applet = applet;
		activeSettings = settings;
		setLayout(new BorderLayout());
		setBackground(PANEL_COLOR);
		boardView = new Piece(new Font("Dialog", Font.BOLD, 12), this);
		add(boardView, BorderLayout.CENTER);
	}

	static Color getFieldColor()
	{
		return FIELD_COLOR;
	}

	static Color getPanelColor()
	{
		return PANEL_COLOR;
	}

	static Image getLogo()
	{
		return BoardAssets.getDefaultInstance().getAboutIcon();
	}

	/** True when the applet's numbering counts down from ten. */
	static boolean usesTenToTwo()
	{
		return activeSettings != null && activeSettings.getRange() == BoardSize.TenToTwo;
	}

	private String parameter(String name)
	{
		return applet == null ? null : applet.getParameter(name);
	}

	// Start-up and shut-down, called by the applet.

	void initGame()
	{
		Localizer.setMediaSource(getMediaSource());
		Localizer.setLocale(Locale.getDefault());
		userName = parameter("user");
		String tableParam = parameter("table");
		// A missing table parameter means table 1; text that is not a number throws
		// NumberFormatException.
		table = tableParam == null ? 1 : Integer.parseInt(tableParam);
		mediaLoader = BoardAssets.getInstance(this);
		// The loader may be shared and already running, so it is started only while still NEW.
		if (mediaLoader.getState() == Thread.State.NEW)
			mediaLoader.start();
		commandHandler = new CommandHandler(this);
		messageHandler = new ServerMessageHandler(this);
		room = new GameRoom(this, new SitePageLoader(applet.getAppletContext(), applet.getDocumentBase()),
				applet.getAppletContext());
	}

	void startGame()
	{
		try
		{
			// Blocks until the media are loaded. An interrupt restores the flag and carries on
			// with whatever loaded.
			mediaLoader.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		mediaReady();
		if (userName == null || userName.trim().isEmpty())
		{
			RegistrationDialog dialog = new RegistrationDialog(getFrame());
			new ShowWindowTask(this, dialog).run();
			userName = dialog.getUserName();
			// A null name means registration did not complete, so no connection is opened.
			if (userName == null)
			{
				showStatus(Messages.get("NOT_SIGNED_IN"));
				return;
			}
		}
		String host = parameter("host");
		String port = parameter("port");
		session = new GameController((host == null ? "127.0.0.1" : host) + ":" + (port == null ? "7700" : port), 0, this);
		room.connection = session;
		Thread reader = new Thread(session, "server-reader");
		// A daemon thread, so the reader does not keep the JVM alive on its own.
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Once the sheets are sliced: the first tiles are the flag icons, and the piece images are the
	 * chosen piece set.
	 */
	void mediaReady()
	{
		GameCanvas loaded = mediaLoader instanceof BoardAssets ? ((BoardAssets) mediaLoader).getCanvas() : null;
		if (pieceImages == null && loaded != null && loaded != this)
		{
			// Another canvas of this program holds the shared images.
			loaded.mediaReady();
			flagImageSets = loaded.flagImageSets;
			pieceImages = loaded.flagImageSets[pieceSet];
			icons = iconImages = loaded.icons;
		}
		// Runs once per canvas: the full tile array becomes the icons, and pieceImages becomes the
		// chosen set. From then on icons is non-null.
		if (icons == null && pieceImages != null && flagImageSets != null)
		{
			icons = pieceImages;
			iconImages = icons;
			pieceImages = flagImageSets[pieceSet];
		}
		if (backImages == null)
		{
			// Two plain backs, blue at index 0 and red at index 1, each the size of a piece with a
			// darker border.
			backImages = new Image[]{back(new Color(70, 90, 200)), back(new Color(200, 60, 60))};
		}
	}

	private static Image back(Color color)
	{
		BufferedImage image = new BufferedImage(SetupBoard.PIECE_WIDTH, SetupBoard.PIECE_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(color.darker());
		g.drawRect(0, 0, image.getWidth() - 1, image.getHeight() - 1);
		g.dispose();
		return image;
	}

	void shutdown()
	{
		phase = Phase.CLOSED;
		if (session != null)
			session.close();
		if (window != null)
			window.dispose();
		// Loops over a copy, so removals from replayWindows while windows are disposed cannot
		// disturb the loop.
		for (ReplayWindow replay : new ArrayList<ReplayWindow>(replayWindows))
			replay.frame.dispose();
	}

	void connectionLost()
	{
		phase = Phase.CLOSED;
		showStatus(Messages.get("CONNECTION_LOST"));
	}

	// What the server tells.

	void signedIn(String name, int level, String httpBaseUrl)
	{
		userName = name;
		serverBaseUrl = httpBaseUrl;
		// The level is recorded here so that AbstractRoom.isUnrestricted can find it later.
		UserRegistry.register(name, level);
		String flags = parameter("flags");
		String address;
		try
		{
			address = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e)
		{
			address = "localhost";
		}
		// The flags parameter defaults to 0. A false return from tryJoin leaves the user unseated
		// and only shows a status.
		if (!room.tryJoin(table, (byte) 0, (short) 0, 0, address, flags == null ? 0 : Integer.parseInt(flags)))
			showStatus(Messages.get("JOIN_REFUSED"));
	}

	void seat(int table, byte side, int gameId, int flags, String[] names)
	{
		this.table = table;
		this.playerSide = side;
		this.gameId = gameId;
		this.playerNames = names;
		// settings.options must be non-null by now, or this call throws.
		settings.options.setFlags(flags);
		phase = Phase.SETUP;
		turn = -1;
		breakPending = drawPending = false;
		setupNamesShown = false;
		// The room tells its observers to disable the setup editor.
		room.setJoined(true);
		session.enterGame();
		// A watcher, with side -1, gets 0 as the last argument, the same as side 0.
		boardView.initialize(side, (byte) 0, (byte) (side == 1 ? 1 : 0));
		if (window != null)
			window.dispose();
		window = new GameWindow(this, getGameTitle(), userName);
		window.applyColors(PANEL_COLOR, FIELD_COLOR);
		// A watcher's side -1 is shown as side 0.
		window.setPlayers(names, (byte) Math.max(side, 0));
		window.updatePlayerMoney(getOptions().hasCosts());
		boardView.setMarkMoved(window.isMarkMoved());
		boardView.setMarkSeen(window.isMarkSeen());
		boardView.setMoveArrows(window.moveArrowsBox.isSelected());
		if (isWatching())
			window.showGameCard();
		window.pack();
		Window frame = SwingUtilities.getWindowAncestor(this);
		// Places the game window just to the right of the frame that holds this panel.
		if (frame != null)
			window.setLocation(frame.getX() + frame.getWidth(), frame.getY());
		window.setVisible(true);
		showMessage(names[0] + " - " + names[1]);
	}

	void setupNames(String names)
	{
		// The setup names are shown once per seat; seat clears the flag.
		if (window != null && !setupNamesShown)
		{
			setupNamesShown = true;
			window.showSetupMessage(names);
		}
	}

	void setupLoaded(String text)
	{
		boardView.loadSetup(Setup.parse(text));
	}

	void setupStored(boolean stored, String name)
	{
		boardView.showSetupMessage(name + ": " + Messages.get(stored ? "SETUP_SAVED" : "SETUP_NOT_SAVED"));
	}

	void chat(String sender, String text, boolean personal)
	{
		if (window != null)
			window.receiveChat(new ChatMessage(sender, (personal ? "* " : "") + sender + ": " + text, false, personal));
	}

	void watch(byte type, String text)
	{
		if (window != null)
			window.handleWatchMessage(type, text);
	}

	void startPlay()
	{
		phase = Phase.PLAYING;
		if (window != null)
			window.showGameCard();
		boardView.repaint();
	}

	/** The side that moves now. */
	void setTurn(byte side)
	{
		turn = side;
		boardView.newTurn();
		boardView.showStatus("", false, false);
		updateTurn();
		if (isMyTurn())
			showMessage(Messages.get("YOUR_TURN"));
	}

	void updateTurn()
	{
		if (window != null)
			window.requestRefresh(isMyTurn());
		if (boardView != null)
			boardView.repaint();
	}

	void endGame(byte winner, int id)
	{
		phase = Phase.FINISHED;
		lastGameId = id;
		turn = -1;
		if (window != null)
			window.requestRefresh(false);
		// A negative winner means the game was drawn.
		showMessage(Messages.get("GAME_OVER") + ": " + (winner < 0 ? Messages.get("DRAW") : nameOf(winner) + " " + Messages.get("WINS")));
	}

	void breakMessage(String state, String arg1, String arg2)
	{
		// "R" is a request (arg1 is the asker, arg2 the minutes) answered through a dialog. "1" is
		// a granted break of arg1 minutes. "0" ends the break. Anything else is a refusal by arg1.
		switch (state)
		{
			case "R":
				boolean accept = confirm(arg1 + ": " + arg2 + " " + Localizer.get("MINUTES") + " " + Localizer.get("BREAK_REQUEST"));
				session.answer('B', accept);
				break;
			case "1":
				breakPending = false;
				showMessage(Localizer.get("BREAK_REQUESTED") + ": " + arg1 + " " + Localizer.get("MINUTES"));
				if (window != null)
					window.showResumeButton();
				break;
			case "0":
				showMessage(Localizer.get("RESUME"));
				if (window != null)
					window.setBreakStatus(isMyTurn());
				break;
			default:
				breakPending = false;
				showMessage(arg1 + ": " + Messages.get("BREAK_REJECTED"));
				if (window != null)
					window.setBreakStatus(isMyTurn());
				break;
		}
	}

	void drawMessage(String state, String name)
	{
		if ("R".equals(state))
		{
			// A draw request is answered yes or no through the same blocking dialog.
			session.answer('D', confirm(name + ": " + Localizer.get("DRAW_REQUEST")));
		}
		else
		{
			drawPending = false;
			showMessage(name + ": " + Messages.get("DRAW_REJECTED"));
			if (window != null)
				window.requestRefresh(isMyTurn());
		}
	}

	/**
	 * With no game window, every request is refused.
	 */
	private boolean confirm(String title)
	{
		if (window == null)
			return false;
		ConfirmDialog dialog = window.showConfirm(true, title);
		dialog.setVisible(true);
		return dialog.getResult() == 0;
	}

	void playerLeft(String name)
	{
		showMessage(name + " " + Messages.get("LEFT_THE_GAME"));
		if (window != null)
			window.disablePlayerBox(name);
		// A player leaving during setup closes the table here; left is true, so no leave command
		// is sent.
		if (phase == Phase.SETUP)
			closeGame(null, true);
	}

	/** F-key commands arrive as "slot text". */
	void handleCommand(String text)
	{
		// For example, "3 say hi" stores "say hi" in slot 3. Text with no space, or starting with
		// one, is ignored; a slot that is not a number throws.
		int space = text.indexOf(' ');
		if (space > 0)
			room.setCommand(Integer.parseInt(text.substring(0, space)), text.substring(space + 1));
	}

	/** Leaves the table; with left false the server is told first. */
	void closeGame(Object reason, boolean left)
	{
		// The leave command goes out only when the server does not already know, and only while a
		// game's commands exist.
		if (!left && session != null && session.game != null)
			((GameCommands) session.game).sendLeave();
		phase = Phase.CLOSED;
		playerSide = -1;
		turn = -1;
		room.setJoined(false);
		if (window != null)
		{
			window.reset();
			window.dispose();
			window = null;
		}
		boardView.repaint();
	}

	// Setup, moves and menus.

	boolean canEdit()
	{
		return phase == Phase.SETUP && !isWatching();
	}

	/** Records the chosen flag (a random one for -1) and submits the setup. */
	boolean applyFlag(int flagIndex)
	{
		// -1 picks one of 0 to 40 at random. The stored last index stays -1, so the next choice is
		// random again.
		int flag = flagIndex >= 0 ? flagIndex : random.nextInt(41);
		// Needs a seated player, because playerSide indexes slots.
		boolean sent = slots[playerSide].submitAt(-1, flag);
		if (sent)
			settings.setLastIndex(flagIndex);
		return sent;
	}

	/** Sends the user's setup to be stored under newName, replacing originalName. */
	boolean storeSetup(String newName, String originalName)
	{
		if (session == null || session.game == null)
			return false;
		Setup setup = new Setup(null, SetupBoard.getSizeIndex());
		// Pieces still in stock are left out. The column and row of each placed piece pass through
		// the board's translate before they are stored.
		for (GamePiece p : slots[playerSide].copyPieces())
		{
			if (!p.isInStock())
				setup.add(new GamePiece(p.getKind(), boardView.translate((byte) 1, p.getCol()),
						boardView.translate((byte) 2, p.getRow())));
		}
		// Sent as "new,original|setup", with original empty when it is null.
		session.game.sendCommand((byte) 'W', newName + "," + (originalName == null ? "" : originalName) + "|" + setup);
		return true;
	}

	boolean isFlagsLocked()
	{
		return flagsBought;
	}

	/** Asks the billing service for the premium flags. */
	void requestUnlock(boolean ask, boolean notify)
	{
		// With ask false no purchase is tried, and any earlier unlock is cleared.
		flagsBought = ask && standin.Billing.purchase(userName, "premium-flags");
		if (!flagsBought && notify)
			showMessage(Messages.get("FLAGS_LOCKED"));
	}

	void handleMenuSelection(int command)
	{
		if (command == GameMenuBar.ABOUT)
		{
			new AboutOptions(room, new FlagChoicePanel()).createAboutInfo().show(this);
		}
		else if (command == GameMenuBar.REPLY)
		{
			if (lastGameId < 0 || serverBaseUrl == null)
				showMessage(Messages.get("NO_FINISHED_GAME"));
			else
				ReplayWindow.openReplayTask(lastGameId, userName, "", serverBaseUrl, this);
		}
		else if (command >= GameMenuBar.SCALING && command < GameMenuBar.SCALING + ScalingMode.values().length)
		{
			scaling = ScalingMode.values()[command - GameMenuBar.SCALING];
			if (boardView != null)
				boardView.repaint();
		}
	}

	ScalingMode getScaling()
	{
		return scaling;
	}

	int getPieceSet()
	{
		return pieceSet;
	}

	void setPieceSet(int set)
	{
		pieceSet = set;
		// The set is switched now only once mediaReady has split the icons; otherwise mediaReady
		// picks pieceSet later.
		if (flagImageSets != null && icons != null)
			pieceImages = flagImageSets[set];
		if (boardView != null)
			boardView.repaint();
	}

	BoardSize getNumbering()
	{
		return settings.getRange();
	}

	BoardSize getLabelStyle()
	{
		return settings.getRange();
	}

	void setNumbering(int numbering)
	{
		// numbering is an ordinal of BoardSize; a value out of range throws.
		settings.setRange(BoardSize.values()[numbering]);
		if (boardView != null)
			boardView.repaint();
	}

	CountMode getCountMode()
	{
		return settings.getState();
	}

	/** Sets what the stock panels count; refreshMenu also updates the menu's ticks. */
	void setGraveyardMode(int mode, boolean refreshMenu)
	{
		settings.setState(CountMode.values()[mode]);
		if (refreshMenu && room != null)
			room.panel.refreshState();
		if (boardView != null)
			boardView.repaint();
	}

	void setBreakPending(boolean pending)
	{
		breakPending = pending;
	}

	void setDrawPending(boolean pending)
	{
		drawPending = pending;
	}

	boolean isMyTurn()
	{
		// A pending break or draw request holds the turn back even when turn equals playerSide.
		return phase == Phase.PLAYING && playerSide >= 0 && turn == playerSide && !breakPending && !drawPending;
	}

	// Sounds and messages.

	void playSound(int sound)
	{
		if (mediaLoader != null)
			mediaLoader.playSound(sound);
	}

	void play(int sound)
	{
		playSound(sound);
	}

	void onChatOverflow()
	{
		showStatus(Messages.get("CHAT_CLEARED"));
	}

	public void showMessage(String message)
	{
		if (boardView != null)
			boardView.showMessage(message);
	}

	void showInfo(String info)
	{
		chat("SYSTEM", info, false);
		showMessage(info);
	}

	void showStatus(String status)
	{
		setStatus(status);
		if (applet != null)
			applet.showStatus(status);
	}

	public void setStatus(String status)
	{
		if (boardView != null)
			boardView.showStatus(status, false, true);
	}

	public void setCaption(String caption)
	{
		if (window != null)
			window.setTitle(caption);
	}

	/** Shows the loading progress in steps of ten percent. */
	public void mediaProgress(int done, int total)
	{
		// For example, 37 of 120 gives 30 percent, and the status is shown only when the tens
		// value changes. A total of 0 is treated as 1.
		int percent = 100 * done / Math.max(1, total);
		if (applet != null && percent / 10 != shownProgress / 10)
			applet.showStatus(Messages.get("LOADING") + " " + percent + "%");
		shownProgress = percent;
	}

	@Override
	public Image createImage(int width, int height)
	{
		Image image = super.createImage(width, height);
		// Component.createImage returns null while the panel is not displayable; an ARGB buffer is
		// used instead.
		return image != null ? image : new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	// Replay windows.

	void addReplayWindow(ReplayWindow replay)
	{
		replayWindows.add(replay);
	}

	void removeReplayWindow(ReplayWindow replay)
	{
		replayWindows.remove(replay);
	}

	// State.

	public String nameOf(short side)
	{
		// A side outside the names gives "?".
		return side >= 0 && side < playerNames.length ? playerNames[side] : "?";
	}

	public boolean isReadOnly()
	{
		return isWatching();
	}

	public boolean isFinished()
	{
		return phase == Phase.FINISHED;
	}

	public com.metaforge.olg.GameOptions getGameOptions()
	{
		// The second value is 1 for side 1; every other side, watchers included, gets 0.
		return new com.metaforge.olg.GameOptions(getOptions().getFlags(), playerSide == 1 ? 1 : 0);
	}

	GameOptions getOptions()
	{
		return settings.options;
	}

	boolean isInPlay()
	{
		return phase == Phase.PLAYING;
	}

	boolean isRunning()
	{
		return phase == Phase.PLAYING && session != null && session.isConnected();
	}

	boolean isWatching()
	{
		// Watching means a table is open but no side is held.
		return phase != Phase.CLOSED && playerSide < 0;
	}

	String getUserName()
	{
		return userName;
	}

	String getGameTitle()
	{
		return Messages.get("TABLE") + " " + table;
	}

	Image getIconImage()
	{
		return iconImages == null ? null : iconImages[0];
	}

	String getInfo()
	{
		return Messages.get("PROGRAM_NAME") + " " + AbstractRoom.VERSION;
	}

	Object getMediaSource()
	{
		// With an applet, media come from its code base; otherwise they come from this class.
		return applet != null ? applet.getCodeBase() : GameCanvas.class;
	}

	// GameContext.

	public JApplet getApplet()
	{
		return applet;
	}

	public Piece getBoard()
	{
		return boardView;
	}

	public BaseCommands getCommands()
	{
		return session == null ? null : session.game;
	}

	public Piece getCurrent()
	{
		return boardView;
	}

	public Component getDisplay()
	{
		return applet;
	}

	public Frame getFrame()
	{
		// Dialogs go over the game window when one is open, else over the frame around this panel.
		return window != null ? window : JOptionPane.getFrameForComponent(this);
	}

	public int getGameNumber()
	{
		return gameId;
	}

	public Phase getPhase()
	{
		return phase;
	}

	public byte getPlayerSide()
	{
		return playerSide;
	}

	public AbstractRoom getRoom()
	{
		return room;
	}

	public BaseGame getSession()
	{
		return session;
	}

	public String getSetupPath()
	{
		return parameter("setups");
	}

	public GameSettings getSettings()
	{
		return settings;
	}

	public boolean isApplet()
	{
		return applet != null;
	}
}
