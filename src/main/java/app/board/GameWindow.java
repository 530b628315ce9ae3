package app.board;

import com.metaforge.olg.ChatHistory;
import com.metaforge.olg.ChatMessage;
import com.metaforge.olg.GameView;
import com.metaforge.olg.Sounds;
import com.metaforge.olg.UserInfo;
import com.metaforge.util.LocaleListener;
import com.metaforge.util.Localizer;
import com.metaforge.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Game window with the chat area, message field, action buttons, player selector,
 * money display, and toggle checkboxes.
 */
class GameWindow extends JFrame implements GameView, LocaleListener, ActionListener, WatchListener
{
    private static final long serialVersionUID = 1L;
    private static final int   MAX_DRAW_REQUESTS  = 6;
    private static final int   MAX_BREAK_REQUESTS = 3;

    final GameCanvas           game;

    // Labels
    private final JLabel       moneyLabel;
    private final JLabel       messageLabel;
    private final JLabel       privateLabel;

    // Buttons
    private final LabelButton  exitButton;
    final LabelButton          drawButton;
    final LabelButton          breakButton;
    private final LabelButton  broadcastButton;
    final LabelButton          buyButton;
    private final LabelButton  instructionsButton;
    private final LabelButton  propertiesButton;

    // Checkboxes
    private final JCheckBox    watchersChatBox;
    private final JCheckBox[]  playerBoxes;
    private final JCheckBox    messageBellBox;
    final JCheckBox            moveBellBox;
    final JCheckBox            moveArrowsBox;
    final JCheckBox            markMovedBox;
    final JCheckBox            markSeenBox;

    // Text fields and chat area
    final JTextField           chatField;
    final ChatArea             chatArea;
    final ChatHistory          messageHistory;

    // Dialogs
    private ConfirmDialog      confirmDialog;

    // Counters and state
    private int                drawRequestCount;
    private int                breakRequestCount;
    private int[]              playerMoney;
    private int                playerCount;
    private int                unreadCount;
    private int                playerIndex;
    int                        pendingUpdates;
    private final String       ownName;
    private String[]           playerNames;
    boolean                    moneyShown;

    // Panels
    private SetupPanel   setupPanel;
    final Piece             board;
    final GameRoom          commands;
    private final CardLayout           cardLayout;
    private final JPanel               cardPanel;
    private final Vector<JComponent>   allComponents;

    private static final String   CARD_SETUP          = "setup";
    private static final String   CARD_GAME           = "game";
    private static final String   BACKGROUND_IMAGE    = "gamechatbg.png";
    private static final int      ONE_SECOND_MILLIS   = 1000;
    private static final String   COMMAND_ROTATE      = "/rotate";
    private static final String   COMMAND_SHOW_ALL    = "/showmeall";

    /**
     * Types of watch message we are interested in.
     */
    private static final byte[] watchMessageTypes =
    {
        MessageHandler.WATCH
    };

    /**
     * Constructs the game window on the given canvas with the specified title,
     * building all composite frame data (buttons, fields and container panels)
     *
     * @param game The game canvas instance this window is associated with
     * @param title Window title string
     * @param ownName The local player's display name
     */
    GameWindow(GameCanvas game, String title, String ownName)
    {
        super(title);

        this.game        = game;
        this.ownName     = ownName;
        allComponents    = new Vector<JComponent>();
        messageHistory   = new ChatHistory();

        // Two slots, matching the two player checkboxes; setPlayers does not resize either array,
        // so more than two player names would overrun them in updatePlayerMoney.
        playerMoney      = new int[2];
        drawRequestCount = 0;
        breakRequestCount = 0;

        // The cast assumes the room is a GameRoom; otherwise construction fails with
        // ClassCastException.
        board    = game.getBoard();
        commands = (GameRoom)game.getRoom();

        //-----------------------------------------------------------------
        // Private message row
        //-----------------------------------------------------------------
        JPanel privateRow = new JPanel();
        privateLabel = new JLabel(Localizer.get("PRIVATE") + ": ");
        privateRow.setLayout(new FlowLayout(FlowLayout.CENTER));
        privateRow.add(privateLabel);

        // Fixed at two boxes, hidden until updatePlayerMoney shows every box except the local
        // player's own.
        playerBoxes = new JCheckBox[2];
        for (int i = 0; i < playerBoxes.length; i++)
        {
            playerBoxes[i] = new JCheckBox();
            privateRow.add(playerBoxes[i]);
            playerBoxes[i].setVisible(false);
            playerBoxes[i].addItemListener(new PlayerBoxListener(this));
        }

        //-----------------------------------------------------------------
        // Chat input field
        //-----------------------------------------------------------------
        chatField = new JTextField(30);
        chatField.setEditable(true);
        chatField.addKeyListener(new ChatKeyAdapter(this));

        //-----------------------------------------------------------------
        // Message input row
        //-----------------------------------------------------------------
        JPanel messageRow = new JPanel();
        messageRow.setLayout(new FlowLayout(FlowLayout.CENTER));
        messageLabel = new JLabel(Localizer.get("MESSAGE"));
        messageRow.add(messageLabel);
        messageRow.add(chatField);

        //-----------------------------------------------------------------
        // Action buttons row (instructions, exit, properties, etc.)
        //-----------------------------------------------------------------
        BoardAssets boardAssets = BoardAssets.getDefaultInstance();

        instructionsButton = new LabelButton(boardAssets.getButtonImage(), Localizer.get("INSTRUCTIONS"));
        exitButton         = new LabelButton(boardAssets.getButtonImage(), Localizer.get("EXIT_GAME"));
        propertiesButton   = new LabelButton(boardAssets.getButtonImage(), Localizer.get("PROPERTIES"));

        watchersChatBox = new JCheckBox(Localizer.get("WATCHERS_CHAT"));
        watchersChatBox.setSelected(true);
        watchersChatBox.addItemListener(new ClickSoundListener(this));

        messageBellBox = new JCheckBox(Localizer.get("MESSAGEBELL"));
        messageBellBox.setSelected(true);
        messageBellBox.addItemListener(new ClickSoundListener(this));

        moveBellBox = new JCheckBox(Localizer.get("MOVEBELL"));
        moveBellBox.setSelected(true);
        moveBellBox.addItemListener(new ClickSoundListener(this));

        broadcastButton = new LabelButton(boardAssets.getButtonImage(), Localizer.get("BROADCAST"));
        breakButton     = new LabelButton(boardAssets.getAltButtonImage(), Localizer.get("BREAK_REQUEST"));
        drawButton      = new LabelButton(boardAssets.getAltButtonImage(), Localizer.get("DRAW_REQUEST"));
        buyButton       = new LabelButton(boardAssets.getButtonImage(), Localizer.get("BUY_PIECE"));
        moneyLabel      = new JLabel(Localizer.get("MONEY") + ": $0");

        JPanel buttonRow = new JPanel();
        buttonRow.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonRow.add(instructionsButton);
        buttonRow.add(propertiesButton);
        buttonRow.add(exitButton);
        buttonRow.add(messageBellBox);
        buttonRow.add(moveBellBox);
        buttonRow.add(broadcastButton);

        // Initially hidden game controls
        broadcastButton.setVisible(false);
        breakButton.setVisible(false);
        breakButton.setEnabled(false);
        drawButton.setVisible(false);
        drawButton.setEnabled(false);

        //-----------------------------------------------------------------
        // Money / features row
        //-----------------------------------------------------------------
        JPanel moneyRow = new JPanel();
        moneyRow.setLayout(new FlowLayout(FlowLayout.CENTER));
        moneyRow.add(moneyLabel);
        moneyRow.add(buyButton);
        moneyRow.add(breakButton);
        moneyRow.add(drawButton);
        moneyRow.add(watchersChatBox);

        //-----------------------------------------------------------------
        // Setup panel (initially shown)
        //-----------------------------------------------------------------
        setupPanel = new SetupPanel(this.game, this);
        Localizer.addListener(setupPanel);

        moneyLabel.setVisible(false);
        buyButton.setVisible(false);
        buyButton.setEnabled(false);

        //-----------------------------------------------------------------
        // Chat area with background image
        //-----------------------------------------------------------------
        Image chatBgImage = BoardAssets.getDefaultInstance().getImage(BACKGROUND_IMAGE);

        if (chatBgImage != null)
        {
            chatArea = new ChatArea(0, chatBgImage);
        }
        else
        {
            // With no background image the chat area gets a fixed 588 by 172 size instead of
            // sizing from the image.
            Dimension fixedSize = new Dimension(588, 172);
            chatArea = new ChatArea(0, null, fixedSize);
        }

        // Pass the applet context to the chat area when running as an applet
        if (game.isApplet())
        {
            chatArea.setAppletContext(game.getApplet().getAppletContext());
        }

        //-----------------------------------------------------------------
        // Bottom input area
        //-----------------------------------------------------------------
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new GridLayout(2, 1));
        inputPanel.add(messageRow);
        inputPanel.add(buttonRow);

        //-----------------------------------------------------------------
        // Chat panel (center region)
        //-----------------------------------------------------------------
        JPanel chatPanel = new JPanel();
        chatPanel.setLayout(new BorderLayout(5, 5));
        chatPanel.add("South", inputPanel);
        chatPanel.add("Center", chatArea);

        //-----------------------------------------------------------------
        // Bottom checkbox options row
        //-----------------------------------------------------------------
        JPanel optionsRow = new JPanel();
        markMovedBox  = new JCheckBox(Localizer.get("MARK_MOVED"));
        markSeenBox   = new JCheckBox(Localizer.get("MARK_SEEN"));
        moveArrowsBox = new JCheckBox(Localizer.get("MOVE_ARROWS"));
        moveArrowsBox.setSelected(true);
        markMovedBox.setSelected(true);
        markSeenBox.setSelected(true);

        optionsRow.add(markMovedBox);
        optionsRow.add(markSeenBox);
        optionsRow.add(moveArrowsBox);

        moveArrowsBox.addItemListener(new TrackingOptionListener(this));
        markMovedBox.addItemListener(new MarkMovedOptionListener(this));
        markSeenBox.addItemListener(new MarkSeenOptionListener(this));

        //-----------------------------------------------------------------
        // Main layout assembly
        //-----------------------------------------------------------------
        setLayout(new BorderLayout(2, 1));
        cardPanel   = new JPanel();
        cardLayout  = new CardLayout();

        JPanel gamePanel = new JPanel();
        gamePanel.setLayout(new GridLayout(3, 1));
        gamePanel.add(moneyRow);
        gamePanel.add(privateRow);
        gamePanel.add(optionsRow);

        // The panels are added before the CardLayout is installed, so each is registered with its
        // card name by hand; show() relies on the names "setup" and "game".
        cardPanel.add(setupPanel);
        cardPanel.add(gamePanel);
        cardLayout.addLayoutComponent(setupPanel, CARD_SETUP);
        cardLayout.addLayoutComponent(gamePanel, CARD_GAME);
        cardPanel.setLayout(cardLayout);
        add("Center", chatPanel);
        add("South", cardPanel);

        //-----------------------------------------------------------------
        // Register action listeners
        //-----------------------------------------------------------------
        exitButton.addActionListener(this);
        propertiesButton.addActionListener(this);
        instructionsButton.addActionListener(this);
        breakButton.addActionListener(this);
        drawButton.addActionListener(this);
        buyButton.addActionListener(this);
        chatField.addActionListener(this);
        broadcastButton.addActionListener(this);

        // Focus is requested before the frame is shown, so it may not take effect until the window
        // is displayed.
        chatField.requestFocus();

        //-----------------------------------------------------------------
        // Track all components for background recoloring
        //-----------------------------------------------------------------
        allComponents.addElement(optionsRow);
        allComponents.addElement(chatPanel);
        allComponents.addElement(inputPanel);
        allComponents.addElement(messageRow);
        allComponents.addElement(privateRow);
        allComponents.addElement(buttonRow);
        allComponents.addElement(moneyRow);
        allComponents.addElement(gamePanel);
        allComponents.addElement(cardPanel);
        allComponents.addElement(instructionsButton);
        allComponents.addElement(exitButton);
        allComponents.addElement(broadcastButton);
        allComponents.addElement(breakButton);
        allComponents.addElement(drawButton);
        allComponents.addElement(buyButton);
        allComponents.addElement(moneyLabel);
        allComponents.addElement(watchersChatBox);
        allComponents.addElement(privateLabel);
    }

    // =====================================================================
    // Localization
    // =====================================================================

    /**
     * Updates all text labels for the current locale.
     *
     * @param newLocale The new locale to apply
     */
    public void updateLabels(Locale newLocale)
    {
        messageLabel.setText(Localizer.get("MESSAGE"));
        instructionsButton.setText(Localizer.get("INSTRUCTIONS"));
        privateLabel.setText(Localizer.get("PRIVATE") + ": ");

        // The exit button reads "Forfeit" only while playing, matching the label chosen in
        // actionPerformed.
        if (game.getPhase() == Phase.PLAYING)
        {
            exitButton.setText(Localizer.get("FORFEIT"));
        }
        else
        {
            exitButton.setText(Localizer.get("EXIT_GAME"));
        }

        propertiesButton.setText(Localizer.get("PROPERTIES"));
        messageBellBox.setText(Localizer.get("MESSAGEBELL"));
        moveBellBox.setText(Localizer.get("MOVEBELL"));
        broadcastButton.setText(Localizer.get("BROADCAST"));
        breakButton.setText(Localizer.get("BREAK_REQUEST"));
        drawButton.setText(Localizer.get("DRAW_REQUEST"));
        markMovedBox.setText(Localizer.get("MARK_MOVED"));
        markSeenBox.setText(Localizer.get("MARK_SEEN"));
        moveArrowsBox.setText(Localizer.get("MOVE_ARROWS"));
        watchersChatBox.setText(Localizer.get("WATCHERS_CHAT"));

        // When the board is in buy mode the button offers to cancel, otherwise to buy, as the buy
        // handler shows "Cancel" after entering buy mode.
        if (!board.isBuyMode())
        {
            buyButton.setText(Localizer.get("BUY_PIECE"));
        }
        else
        {
            buyButton.setText(Localizer.get("CANCEL_BUY"));
        }

        // Money text is rebuilt only once a game number exists, because updatePlayerMoney reads
        // playerNames, which setPlayers fills.
        if (game.getGameNumber() >= 0)
        {
            updatePlayerMoney(moneyShown);
        }
    }

    void resetBuyButton()
    {
        buyButton.setText(Localizer.get("BUY_PIECE"));
    }

    // =====================================================================
    // Color application
    // =====================================================================

    /**
     * Applies the given background and field colors to all window components.
     *
     * @param bgColor Background color
     * @param fieldColor Field/panel color
     */
    public void applyColors(Color bgColor, Color fieldColor)
    {
        setBackground(bgColor);
        chatArea.setBackground(bgColor);
        markMovedBox.setBackground(bgColor);
        markSeenBox.setBackground(bgColor);
        moveBellBox.setBackground(bgColor);
        moveArrowsBox.setBackground(bgColor);
        messageLabel.setBackground(bgColor);
        messageBellBox.setBackground(bgColor);
        chatField.setBackground(fieldColor);

        if (setupPanel != null)
        {
            setupPanel.applyColors(bgColor, fieldColor);
        }

        if (playerBoxes != null)
        {
            for (int i = 0; i < playerBoxes.length; i++)
            {
                if (playerBoxes[i] != null)
                {
                    playerBoxes[i].setBackground(bgColor);
                }
            }
        }

        // Labels and buttons in allComponents get bgColor too, so field-colored controls are set
        // beforehand and must stay out of that list.
        for (int i = 0; i < allComponents.size(); i++)
        {
            allComponents.elementAt(i).setBackground(bgColor);
        }
    }

    // =====================================================================
    // Setup
    // =====================================================================

    /**
     * Refreshes the board setup values from the setup panel.
     */
    void refreshSetup()
    {
        // Setup values are saved only during the setup phase; in other phases this does nothing.
        if (game.getPhase() == Phase.SETUP)
        {
            setupPanel.saveSetup();
        }
    }

    // =====================================================================
    // Player management
    // =====================================================================

    /**
     * Sets up the player names list and configures the GUI for the given set of players.
     *
     * @param names Array of player names
     * @param idx This player's index in the array
     */
    public void setPlayers(String[] names, byte idx)
    {
        // idx is a byte, so an index over 127 cannot arrive here; values must also fall inside the
        // two-element money and checkbox arrays.
        playerIndex = idx;
        setupPanel.setSelectedSlot(playerIndex);
        unreadCount  = 0;
        playerCount  = names.length;
        // The names are copied, so later changes to the caller's array do not alter this window.
        playerNames  = new String[playerCount];
        exitButton.setText(Localizer.get("EXIT_GAME"));

        for (int i = 0; i < playerCount; i++)
        {
            playerNames[i] = names[i];
        }

        broadcastButton.setVisible(true);
    }

    @Override
    public void setBusy(boolean busy)
    {
        Runnable updateTask = new TrackingSubOptionsUpdater(this, busy);

        // The update runs at once on the event thread and is queued otherwise, so Swing state is
        // only touched from that thread.
        if (SwingUtilities.isEventDispatchThread())
        {
            updateTask.run();
        }
        else
        {
            SwingUtilities.invokeLater(updateTask);
        }
    }

    /**
     * Updates the player money display and money-related UI elements.
     *
     * @param showMoney Whether money features are enabled
     */
    void updatePlayerMoney(boolean showMoney)
    {
        moneyShown = showMoney;
        boolean inSetup = game.getPhase() == Phase.SETUP;

        // Watchers see no money label; every player's balance is reset to zero when money is shown
        // in setup.
        if (moneyShown && !game.isWatching())
        {
            moneyLabel.setVisible(true);

            // Loops over playerNames.length while writing playerMoney, so more than two names
            // throws ArrayIndexOutOfBoundsException.
            for (int i = 0; inSetup && i < playerNames.length; i++)
            {
                playerMoney[i] = 0;
            }

            moneyLabel.setText(Localizer.get("MONEY") + ": $" + String.valueOf(playerMoney[playerIndex]));
        }

        // The local player's box is hidden because private messages go only to other players.
        for (int i = 0; i < playerCount; i++)
        {
            if (i != playerIndex)
            {
                if (moneyShown)
                {
                    playerBoxes[i].setText(playerNames[i] + " $" + String.valueOf(playerMoney[i]));
                }
                else
                {
                    playerBoxes[i].setText(playerNames[i]);
                }

                playerBoxes[i].setVisible(true);
            }
            else
            {
                playerBoxes[i].setVisible(false);
            }
        }

        // The setup card is shown again after a money refresh in setup, not during or after play.
        if (inSetup)
        {
            cardLayout.show(cardPanel, CARD_SETUP);
        }
    }

    /**
     * Shows the setup card panel.
     */
    void showSetupCard()
    {
        cardLayout.show(cardPanel, CARD_SETUP);
    }

    /**
     * Loads setup names into the setup panel.
     *
     * @param names Setup message string with player names
     */
    void showSetupMessage(String names)
    {
        setupPanel.loadSetupNames(names);
    }

    // =====================================================================
    // Reset and state
    // =====================================================================

    /**
     * Resets the window to its initial state.
     */
    public void reset()
    {
        setVisible(false);

        // The money controls are hidden only if they were shown, though buyButton is hidden again
        // unconditionally below.
        if (moneyShown)
        {
            buyButton.setVisible(false);
            moneyLabel.setVisible(false);
        }

        chatField.setText("");
        chatArea.replaceText("");
        messageHistory.clear();

        if (playerBoxes != null)
        {
            for (int i = 0; i < playerCount; i++)
            {
                if ((i != playerIndex) && (playerBoxes[i] != null))
                {
                    playerBoxes[i].setVisible(false);
                }
            }
        }

        breakButton.setVisible(false);
        drawButton.setVisible(false);
        buyButton.setVisible(false);
        drawRequestCount  = 0;
        breakRequestCount = 0;
        cardLayout.show(cardPanel, CARD_SETUP);

        // The dialog is hidden but kept, so later confirmations reuse the same instance.
        if (null != confirmDialog)
        {
            confirmDialog.setVisible(false);
        }

        // Detaching the setup panel from locale updates means it no longer relabels after a reset.
        if (setupPanel != null)
        {
            Localizer.removeListener(setupPanel);
        }
    }

    /**
     * Disables the player checkbox for a departing player.
     *
     * @param playerName Name of the player who left
     * @return true if the checkbox was found and disabled
     */
    boolean disablePlayerBox(String playerName)
    {
        // Matching happens only with three or more players; the name is matched, not the box text,
        // which may carry a "$" amount.
        if (playerCount > 2)
        {
            for (int i = 0; i < playerCount; i++)
            {
                if (playerNames[i].equals(playerName))
                {
                    playerBoxes[i].setEnabled(false);
                    return true;
                }
            }
        }

        return false;
    }

    // =====================================================================
    // Money
    // =====================================================================

    /**
     * Adds money to the specified player's account.
     *
     * @param playerIdx Player index
     * @param amount Amount to add
     */
    void addMoney(int playerIdx, int amount)
    {
        // A negative index or hidden money makes this a no-op. The index must be below the size of
        // the money array.
        if ((playerIdx >= 0) && moneyShown)
        {
            playerMoney[playerIdx] += amount;
            refreshPlayerMoney(playerNames[playerIdx]);
        }
    }

    /**
     * Refreshes the money display for a specific player.
     *
     * @param playerName Name of the player to refresh
     */
    void refreshPlayerMoney(String playerName)
    {
        for (int i = 0; i < playerCount; i++)
        {
            // Only the first match is updated.
            if (playerNames[i].equals(playerName))
            {
                if (i == playerIndex)
                {
                    // The local label uses the localized currency symbol, while other players'
                    // boxes use a hard-coded "$".
                    moneyLabel.setText(
                        Localizer.get("MONEY") + ": " + Localizer.get("CURRENCY_SYMBOL") +
                        String.valueOf(playerMoney[playerIndex]));
                }
                else
                {
                    playerBoxes[i].setText(playerName + " $" + String.valueOf(playerMoney[i]));
                }

                break;
            }
        }
    }

    // =====================================================================
    // Chat
    // =====================================================================

    /**
     * Receives a chat message for display in the chat area.
     * Filters watcher messages if the player has disabled them.
     *
     * @param message The chat message to display
     */
    public void receiveChat(ChatMessage message)
    {
        if (!message.isSuppressed())
        {
            boolean shouldDisplay = true;

            // With watcher chat turned off, a message is kept only if it comes from a player or
            // from a user whose registry level is above 0.
            if (!watchersChatBox.isSelected())
            {
                shouldDisplay = false;

                String sender = message.getSender();

                for (int i = 0; (i < playerNames.length) && !shouldDisplay; i++)
                {
                    if (sender.equals(playerNames[i]))
                    {
                        shouldDisplay = true;
                    }
                    else
                    {
                        // The registry lookup does not depend on i, so it repeats once for each
                        // non-matching player name.
                        UserInfo watcher = UserRegistry.lookup(sender);

                        if ((watcher != null) && (watcher.getLevel() > 0))
                        {
                            shouldDisplay = true;
                        }
                    }
                }
            }

            if (shouldDisplay)
            {
                unreadCount++;
                String display = message.getText() + "\n";
                // After 150 (0x96) shown messages, the next append replaces the chat text instead
                // of adding to it, and the counter starts over.
                boolean needsClear = unreadCount > 0x96;
                // The append is queued on the event thread because receiveChat may be called from
                // a network thread.
                SwingUtilities.invokeLater(new ChatAppender(this, needsClear, display));

                if (needsClear)
                {
                    unreadCount = 0;
                    game.onChatOverflow();
                }

                // Parley messages always play their own sound; the message bell box only governs
                // the ordinary bell.
                if (message.isParley())
                {
                    game.playSound(Sounds.PARLEY);
                }
                else if (messageBellBox.isSelected())
                {
                    game.playSound(Sounds.BELL);
                }

                game.showStatus(Localizer.get("MESSAGE_RECEIVED"));
            }
        }
    }

    // =====================================================================
    // UI card management
    // =====================================================================

    /**
     * Shows the game card panel and its game controls.
     */
    void showGameCard()
    {
        // The request buttons are shown but stay disabled until a turn enables them elsewhere.
        breakButton.setVisible(true);
        breakButton.setEnabled(false);
        drawButton.setVisible(true);
        drawButton.setEnabled(false);

        if (moneyShown)
        {
            buyButton.setVisible(true);
            buyButton.setEnabled(false);
        }

        game.showStatus(Localizer.get("SETUP_TRANSMITTED"));

        if (game.isWatching())
        {
            exitButton.setText(Localizer.get("EXIT_GAME"));
        }
        else
        {
            exitButton.setText(Localizer.get("FORFEIT"));
        }

        cardLayout.show(cardPanel, CARD_GAME);
        repaint();
        // Entering the game card zeroes the update counter that scheduleUpdate increments.
        pendingUpdates = 0;
        moveArrowsBox.setEnabled(true);
    }

    /**
     * Enables or disables the setup panel controls.
     *
     * @param enabled Whether setup controls should be enabled
     */
    void setSetupState(boolean enabled)
    {
        setupPanel.setControlsEnabled(enabled);
    }

    // =====================================================================
    // UI update scheduling
    // =====================================================================

    /**
     * Schedules a UI update on the Swing EDT.
     *
     * @param enable Whether the move buttons are enabled
     */
    private void scheduleUpdate(boolean enable)
    {
        // The counter is raised before the task runs or is queued, so the task sees the request
        // counted either way.
        pendingUpdates++;
        Runnable toggleTask = new TrackingToggleTask(this, enable);

        if (SwingUtilities.isEventDispatchThread())
        {
            toggleTask.run();
        }
        else
        {
            SwingUtilities.invokeLater(toggleTask);
        }
    }

    /**
     * Requests a UI update. Package-visible alias for scheduleUpdate.
     *
     * @param enable Whether the move buttons are enabled
     */
    void requestUpdate(boolean enable)
    {
        scheduleUpdate(enable);
    }

    // =====================================================================
    // Tracking options
    // =====================================================================

    /**
     * Returns whether mark-moved is enabled and selected.
     *
     * @return true if moved-piece marking is active
     */
    boolean isMarkMoved()
    {
        // A box disabled by the UI counts as off even if it is still ticked.
        return (markMovedBox.isEnabled() && markMovedBox.isSelected());
    }

    /**
     * Returns whether mark-seen is enabled and selected.
     *
     * @return true if seen-piece marking is active
     */
    boolean isMarkSeen()
    {
        return (markSeenBox.isEnabled() && markSeenBox.isSelected());
    }

    // =====================================================================
    // Confirmation dialogs
    // =====================================================================

    /**
     * Shows a confirmation dialog with the given title text.
     *
     * @param center Whether to center the dialog on screen
     * @param title The dialog title text
     * @return The confirmation dialog instance
     */
    ConfirmDialog showConfirm(boolean center, String title)
    {
        return showConfirmDialog(this, center, title);
    }

    /**
     * Shows a confirmation dialog with the given frame and title text.
     *
     * @param parent The parent frame
     * @param center Whether to center the dialog on screen
     * @param title The dialog title text
     * @return The confirmation dialog instance
     */
    ConfirmDialog showConfirmDialog(Frame parent, boolean center, String title)
    {
        // Created lazily and then cached, so the parent frame passed on later calls is ignored.
        if (null == confirmDialog)
        {
            confirmDialog = new ConfirmDialog(
                parent, "", "", false, true,
                BoardAssets.getDefaultInstance().getButtonImage());
        }

        confirmDialog.setTitle((title != null) ? title : Localizer.get("PLEASE_CONFIRM"));
        // A title of "Forfeit" yields a prompt like "Forfeit - Are you sure"; a null title gives
        // only the question.
        String prompt = ((title != null) ? (title + " - ") : "") + Localizer.get("ARE_YOU_SURE");
        confirmDialog.setMessage(prompt);

        if (center)
        {
            // Centering uses the dialog's current size, so a dialog not yet laid out may be placed
            // off center.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            confirmDialog.setLocation(
                (screenSize.width - confirmDialog.getSize().width) / 2,
                (screenSize.height - confirmDialog.getSize().height) / 2);
        }

        return confirmDialog;
    }

    // =====================================================================
    // Action handling
    // =====================================================================

    /**
     * Handles action events from buttons and the text field.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() instanceof JButton)
        {
            game.playSound(Sounds.CLICK2);
        }

        if (event.getSource() == exitButton)
        {
            String labelKey = "FORFEIT";

            if ((game.getPhase() == Phase.SETUP) || game.isWatching())
            {
                labelKey = "EXIT_GAME";
            }

            // Result 0 means confirmed. This reads the result right after setVisible, which only
            // works if the dialog is modal and blocks.
            showConfirm(true, Localizer.get(labelKey)).setVisible(true);

            if (confirmDialog.getResult() == 0)
            {
                if (game.getPhase() == Phase.PLAYING)
                {
                    game.getSession().showMessage(Localizer.get("FORFEITING"));
                    game.getSession().forfeit();
                }
                else if (game.getPhase() == Phase.FINISHED)
                {
                    game.closeGame(null, false);
                }
                else
                {
                    game.getSession().showMessage(Localizer.get("UNJOINING_GAME"));
                    game.getSession().unjoinGame();
                }
            }
        }
        else if (event.getSource() == propertiesButton)
        {
            if (null != commands)
            {
                // Properties are always shown for the first player name, and this throws if
                // setPlayers has not run yet.
                commands.showProperties(playerNames[0], true);
            }
        }
        else if (event.getSource() == instructionsButton)
        {
            game.getSession().showInstructions();
        }
        else if (event.getSource() == breakButton)
        {
            // Each player gets at most three break requests and six draw requests per game;
            // reset() sets both counts back to zero.
            if (game.getSession().isMyTurn()
                && (breakRequestCount < MAX_BREAK_REQUESTS))
            {
                showConfirm(true, Localizer.get("BREAK_REQUEST")).setVisible(true);

                if (confirmDialog.getResult() == 0)
                {
                    breakRequestCount++;
                    breakButton.setEnabled(false);
                    drawButton.setEnabled(false);
                    this.buyButton.setEnabled(false);
                    game.setBreakPending(true);

                    // The chat field may carry the break length in minutes, clamped to 1..60.
                    // Non-numeric text leaves the default of 3 and stays in the field. For example
                    // "90" becomes 60 and "0" becomes 1.
                    int durationMinutes = 3;
                    String input = chatField.getText();

                    if (!StringUtil.isEmpty(input))
                    {
                        try
                        {
                            durationMinutes = Integer.parseInt(input);

                            if (durationMinutes > 60)
                            {
                                durationMinutes = 60;
                            }

                            if (durationMinutes < 1)
                            {
                                durationMinutes = 1;
                            }

                            chatField.setText("");
                        }
                        catch (Exception ignore)
                        {
                        }
                    }

                    game.getSession().showMessage(
                        durationMinutes + " " + Localizer.get("MINUTES") + " " +
                        Localizer.get("BREAK_REQUESTED") + ". " +
                        Localizer.get("WAITING_FOR_RESPONSE") + "...");
                    game.getSession().requestBreak(durationMinutes);
                }
            }
            else
            {
                game.playSound(Sounds.BZZT);
                String denial = "";

                if (!game.getSession().isMyTurn())
                {
                    denial = Localizer.get("CANT_REQUEST_BREAK") + ": " + Localizer.get("ITS_NOT_YOUR_TURN");
                }
                else
                {
                    denial = Localizer.get("NO_MORE_BREAK_ALLOWED");
                }

                game.getSession().showMessage(denial);
            }
        }
        else if (event.getSource() == drawButton)
        {
            if (game.getSession().isMyTurn()
                && (drawRequestCount < MAX_DRAW_REQUESTS))
            {
                showConfirm(true, Localizer.get("DRAW_REQUEST")).setVisible(true);

                if (confirmDialog.getResult() == 0)
                {
                    drawRequestCount++;
                    breakButton.setEnabled(false);
                    drawButton.setEnabled(false);
                    this.buyButton.setEnabled(false);
                    game.setDrawPending(true);
                    game.getSession().showMessage(
                        Localizer.get("DRAW_REQUESTED") + ". " +
                        Localizer.get("WAITING_FOR_RESPONSE") + "...");
                    game.getSession().requestDraw();
                }
            }
            else
            {
                game.playSound(Sounds.BZZT);
                String denial = "";

                if (!game.getSession().isMyTurn())
                {
                    denial = Localizer.get("CANT_REQUEST_DRAW") + ": " + Localizer.get("ITS_NOT_YOUR_TURN");
                }
                else
                {
                    denial = Localizer.get("NO_MORE_DRAW_ALLOWED");
                }

                game.getSession().showMessage(denial);
            }
        }
        else if (moneyShown && (event.getSource() == this.buyButton))
        {
            if (game.getSession().isMyTurn())
            {
                // The buttons take the pre-toggle mode: leaving buy mode enables draw and break
                // again, and entering it disables them.
                drawButton.setEnabled(board.isBuyMode());
                breakButton.setEnabled(board.isBuyMode());

                if (board.isBuyMode())
                {
                    board.setBuyMode(false);
                    this.buyButton.setText(Localizer.get("BUY_PIECE"));
                    board.showMessage(Localizer.get("BUY_CANCELED_PLEASE_MOVE"));
                }
                else
                {
                    board.showMessage(Localizer.get("SELECT_AND_PLACE_PIECE"));
                    board.setBuyMode(true);
                    this.buyButton.setText(Localizer.get("CANCEL_BUY"));
                }
            }
            else
            {
                game.playSound(Sounds.BZZT);
                game.getSession().showMessage(
                    Localizer.get("CANNOT_BUY") + ". " +
                    Localizer.get("ITS_NOT_YOUR_TURN") + ".");
            }
        }
        else if (event.getSource() == chatField)
        {
            sendChat();
        }
        else if (event.getSource() == broadcastButton)
        {
            sendChat();
        }
    }

    /**
     * Processes the chat text field content and sends it as a broadcast
     * or private message. Handles chat-box commands like /rotate and /showmeall.
     */
    private void sendChat()
    {
        String text = chatField.getText().trim();
        int privateMode = 0;

        if (text.length() > 0)
        {
            // Text starting with a slash is never sent as chat. Unknown commands are silently kept
            // in the field.
            if (text.startsWith("/"))
            {
                if (text.equals(COMMAND_ROTATE))
                {
                    this.clearChatInput();
                    board.rotate();
                }
                else if (text.equals(COMMAND_SHOW_ALL))
                {
                    this.clearChatInput();

                    int flags = game.getOptions().getFlags();
                    // Bit 8 is only written back for users whose registry level is 3 or higher.
                    // The lookup result is dereferenced without a null check.
                    flags |= 8;
                    UserInfo player = UserRegistry.lookup(game.getUserName());

                    if (player.getLevel() >= 3)
                    {
                        game.getOptions().setFlags(flags);
                    }
                }
            }
            else if (!messageHistory.isRepeat(text))
            {
                for (int i = 0; i < playerCount; i++)
                {
                    // Each ticked box gets its own private copy, addressed by the player's name, not
                    // the box text, which may include a "$" amount while money is shown.
                    if (playerBoxes[i].isSelected())
                    {
                        game.getSession().sendPrivate(text, playerNames[i]);
                        privateMode = 1;
                    }
                }

                if (privateMode == 0)
                {
                    game.getSession().broadcast(text);
                }
                else
                {
                    // Private messages are echoed locally, which suggests the server does not echo
                    // them back.
                    chatArea.appendText(ownName + ": " + text + "\n");
                    chatField.requestFocus();
                }

                messageHistory.isRepeat(text);
                this.clearChatInput();
                game.showStatus(Localizer.get("MESSAGE_TRANSMITTED"));
            }
        }
    }

    // =====================================================================
    // Break/resume state
    // =====================================================================

    /**
     * Changes the break button to a resume button.
     */
    public void showResumeButton()
    {
        this.requestUpdate(false);
        breakButton.setText(Localizer.get("RESUME"));
        breakButton.setEnabled(false);
    }

    /**
     * Updates buttons after a break state change.
     *
     * @param isActive Whether a break is currently active
     */
    public void setBreakStatus(boolean isActive)
    {
        breakButton.setText(Localizer.get("BREAK_REQUEST"));
        this.requestUpdate(isActive);
    }

    /**
     * Returns the money amount for the specified player index.
     *
     * @param playerIdx Player index
     * @return Money amount
     */
    int getMoney(int playerIdx)
    {
        return playerMoney[playerIdx];
    }

    /**
     * Returns the current text in the chat input field.
     *
     * @return The chat field text
     */
    String getChatText()
    {
        return chatField.getText();
    }

    /**
     * Clears the chat input field.
     */
    void clearChatInput()
    {
        chatField.setText("");
    }

    // =====================================================================
    // Visibility
    // =====================================================================

    /**
     * Removes the menu bar when hiding while running as an applet.
     *
     * @param visible Whether the window should be visible
     */
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        // In applet mode the menu bar is dropped each time the window is hidden.
        if (game.isApplet() && !visible)
        {
            setMenuBar(null);
        }
    }

    // =====================================================================
    // Watch messages
    // =====================================================================

    /**
     * {@inheritDoc}
     */
    public void handleWatchMessage(byte messageType, String data)
    {
        switch (messageType)
        {
        case MessageHandler.WATCH:
            // Data arrives as "<action> <name>", where "-" means the user stopped watching and any
            // other action means they started. Lines without both tokens are ignored.
            StringTokenizer tokens = new StringTokenizer(data);
            if (tokens.hasMoreTokens())
            {
                String action = tokens.nextToken();

                if (tokens.hasMoreTokens())
                {
                    String name = tokens.nextToken();
                    StringBuffer message = new StringBuffer();
                    message.append(name);
                    message.append(" ");

                    if (action.equals("-"))
                    {
                        message.append(Localizer.get("IS_NO_LONGER_WATCHING_YOUR_GAME"));
                    }
                    else
                    {
                        message.append(Localizer.get("IS_WATCHING_YOUR_GAME"));
                    }

                    // The notice goes through receiveChat, so it is filtered by the watcher-chat
                    // box and counts toward the 150-message clear.
                    this.receiveChat(new ChatMessage("SYSTEM", message.toString(), false, false));
                }
            }
            break;
        default:
            break;
        }
    }

    public void requestRefresh(boolean enable)
    {
        this.scheduleUpdate(enable);
    }

    /**
     * Returns the shared array itself, so a caller that modifies it changes the subscription for
     * every window.
     */
    public byte[] getWatchMessageTypes()
    {
        return watchMessageTypes;
    }

    /**
     * Sets the confirmation dialog.
     *
     * @param dialog The dialog to use
     */
    void setConfirmDialog(ConfirmDialog dialog)
    {
        this.confirmDialog = dialog;
    }
}
