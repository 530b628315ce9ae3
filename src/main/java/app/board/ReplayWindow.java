/*
 * Drives a standalone Swing replay of a finished game, in which a ReplaySession supplies the
 * position, the turn number and the events. Every navigation path changes the session first and
 * then calls refreshBoard. refreshBoard is the single place that pushes session state into the
 * board view, the highlights and the status text, and it finishes with updateControls, which syncs
 * the label, slider, buttons and annotation area to the same turn. Annotations are loaded and
 * posted by background tasks that work on the window's package-visible fields. The listener
 * classes in the package hold the window and call its navigation methods from Swing events.
 */
package app.board;

import com.metaforge.olg.GameOptions;
import com.metaforge.olg.ws.GameEvent;
import com.metaforge.olg.ws.GamePiece;
import com.metaforge.olg.ws.GameStore;
import com.metaforge.olg.ws.ReplaySession;
import com.metaforge.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * A standalone JFrame for replay viewing, opened either after fetching the game
 * from the server (via {@link #openReplayTask}) or directly for a loaded session.
 */
class ReplayWindow {

    /** Delay between play-button ticks in milliseconds. */
    private static final int MAX_DELAY_MS = 1500;

    /**
     * The session is the only source of the displayed turn; the window never keeps a turn number
     * of its own.
     */
    private final ReplaySession session;
    private final Piece boardView;
    final JFrame frame;

    private final JLabel turnLabel;
    private final JButton rewindButton;
    private final JButton previousButton;
    private final JButton nextButton;
    private final JButton playButton;
    /**
     * The slider's range runs from 0 to the game's last turn and is fixed at construction.
     */
    final JSlider turnSlider;
    /**
     * This flag is true only while updateControls sets the slider value, so a change listener that
     * reads it during that event can tell that the change did not come from the user.
     */
    boolean sliderAdjusting;
    /**
     * The timer repeats every MAX_DELAY_MS, and each tick advances one turn until advanceTurn
     * reports the end.
     */
    private final Timer playTimer;

    final Logger logger;
    final String userName;
    final String password;
    final String serverBaseUrl;

    private final JTextArea annotationArea;    // displays annotations for the current turn
    final JTextField annotationField;   // note entry field
    final JButton annotateButton;   // submits a new annotation

    /** All annotations for this game, fetched once on construction. */
    List<Annotation> annotations = new ArrayList<Annotation>();

    /**
     * This is the canvas that opened the window, or null; when it is set, the window registers
     * with it on creation and unregisters when the frame is closing.
     */
    final GameCanvas owner;

    private final JPanel controlPanel;  // root panel added to SOUTH
    private final JPanel buttonPanel;
    private final JPanel sliderPanel;
    private final JPanel annotationPanel;

    // -----------------------------------------------------------------------
    // Static factories
    // -----------------------------------------------------------------------

    /**
     * Fetches the game from the server in a background task and opens the replay frame.
     */
    static void openReplayTask( int gameId, String userName,
                                String password, String serverBaseUrl, GameCanvas owner) {

        Logger log = Logger.getLogger("olgClientLogger");
        ReplayTask replayTask = new ReplayTask(log, serverBaseUrl, gameId, userName, password, owner);
        // All the fetching work happens in ReplayTask; this method only passes the arguments
        // through and returns at once.
        replayTask.execute();
    }

    /**
     * Opens the replay frame, or shows an error if the game's move data is incomplete.
     */
    static void showReplay(ReplaySession session, String userName,
                              String password, String serverBaseUrl, GameCanvas owner) {

        int id = session.getGameInfo().getGameId();

        // rewind doubles as a completeness check: false means the session cannot be brought back
        // to its start, so no window is built.
        if (!session.rewind()) {   // incomplete -- missing info to replay
            JOptionPane.showMessageDialog(null,
                    "Game " + id + "'s move data is incomplete and can't be replayed.",
                    "Replay Unavailable", JOptionPane.ERROR_MESSAGE);
            return;
        }

        ReplayWindow window = new ReplayWindow(session,
                userName, password, serverBaseUrl, owner);
        window.frame.setVisible(true);
    }

    /** Creates the store. */
    static GameStore createStore(Logger logging, String gameDir) {
        // When StringUtil.isEmpty reports the directory as empty, the single-argument store is
        // used; otherwise the path is gameDir followed by /savedgame.srv.
        return StringUtil.isEmpty(gameDir) ? new GameStore(logging)
                : new GameStore(logging, gameDir + "/savedgame.srv");
    }

    /**
     * Builds the replay frame for the given session.
     */
    private ReplayWindow(ReplaySession session, String userName,
                            String password, String serverBaseUrl, GameCanvas owner) {
        this.session = session;
        this.userName = userName;
        this.password = password;
        this.serverBaseUrl = serverBaseUrl;
        this.owner = owner;
        logger = Logger.getLogger("olgClientLogger");

        GameOptions gameOptions = session.getGameInfo().getOptions();
        ReplayCanvas state = new ReplayCanvas(gameOptions,
                                                 session.getGameInfo());

        try {
            // Media must be ready before the board view and getBoardImage read the canvas image
            // arrays.
            state.loadMedia();
        }
        catch (InterruptedException e) {
            // Restoring the interrupt flag keeps the interruption visible to callers; the window
            // is still built, possibly without images, in which case getBoardImage returns null
            // and the frame keeps its default icon.
            Thread.currentThread().interrupt();
            logger.log(Level.WARNING,
                    "Interrupted waiting for media to load for replay", e);
        }

        boardView = new Piece(new Font("Arial", Font.BOLD, 14), state);
        // The canvas and the view refer to each other, so the view must exist before the canvas
        // can be given it.
        state.setBoardView(
                boardView);
        boardView.setPreferredSize(new Dimension(780, 600));

        // Wrap boardView in a tabbed pane titled with both player names.
        String whiteLabel = session.getGameInfo().getPlayerName(0);
        String blackLabel = session.getGameInfo().getPlayerName(1);
        JTabbedPane boardWrap = new JTabbedPane();
        boardWrap.addTab(whiteLabel + " / " + blackLabel, boardView);
        boardWrap.setSelectedComponent(boardView);

        frame = new ReplayFrame("Replay \u2014 Game " +
                session.getGameInfo().getGameId());
        Image icon = getBoardImage(state);
        if (icon != null) frame.setIconImage(icon);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add("Center", boardWrap);
        // This first pack sizes the frame around the board alone; the second pack, after the
        // controls are added, resizes it to fit everything.
        frame.pack();

        // Initialize board with the game's turn and board orientation
        byte turn = (byte) session.getState().getPosition().getTurn();
        byte boardOrientation = (byte) gameOptions.getBoardOrientation();
        // The view is initialised only here; later turns reach it through refreshBoard, not
        // through initialize.
        state.setTurn(turn);
        boardView.initialize((byte) -1, turn, boardOrientation);

        // Replay controls
        turnLabel = new JLabel();
        rewindButton = new JButton("Rewind");
        previousButton = new JButton("Previous");
        nextButton = new JButton("Next");
        playButton = new JButton("Play");

        rewindButton.addActionListener(new RewindListener(this));
        previousButton.addActionListener(new PreviousListener(this));
        nextButton.addActionListener(new NextListener(this));
        playButton.addActionListener(new PlayListener(this));
        playTimer =
                new Timer(MAX_DELAY_MS, new TimerTickListener(this));

        // Row 1: button panel.
        buttonPanel = new JPanel();
        buttonPanel.add(rewindButton);
        buttonPanel.add(previousButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(playButton);
        buttonPanel.add(turnLabel);
        // Cap width so BoxLayout doesn't stretch buttons across the full window.
        buttonPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                buttonPanel.getPreferredSize().height));

        // Row 2: horizontal slider so users can jump directly to a turn.
        turnSlider = new JSlider(0, session.getGameInfo().getLastTurn(), 0);
        // The listener is added after the slider is built with its initial value 0, so
        // constructing the slider fires no event to it.
        turnSlider.addChangeListener(new TurnSliderListener(this));

        // Wrap the slider in a BorderLayout panel so it stretches to the full available width.
        sliderPanel = new JPanel();
        sliderPanel.setLayout(new BorderLayout());
        sliderPanel.add("Center", turnSlider);
        sliderPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                sliderPanel.getPreferredSize().height));

        // Row 3: scrollable read-only annotation display
        // (shows annotations for the *currently-displayed* turn) + input field.
        annotationArea = new JTextArea(/* rows= */4, /* columns= */30);
        annotationArea.setEditable(false);
        annotationArea.setFocusable(false);   // don't let it steal keyboard input
        annotationArea.setLineWrap(true);
        annotationArea.setWrapStyleWord(true);

        annotationField = new JTextField(40);
        annotateButton = new JButton("Annotate");
        // The button and the Enter key in the field both go through postAnnotation, so both share
        // its blank-text check.
        annotateButton.addActionListener(new AnnotateListener(this));
        annotationField.addActionListener(new AnnotateFieldListener(this));

        annotationPanel = new JPanel();
        annotationPanel.setLayout(new BorderLayout());
        annotationPanel.add("North", new JLabel("Annotations:"));
        annotationPanel.add("Center", new JScrollPane(annotationArea));
        // Entry row: field + Annotate button.
        JPanel entryPanel = new JPanel();
        entryPanel.setOpaque(false);
        entryPanel.add(annotationField);
        entryPanel.add(annotateButton);
        annotationPanel.add("South", entryPanel);
        annotationPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                annotationPanel.getPreferredSize().height));

        // Root control panel: BoxLayout.Y_AXIS puts each sub-panel in its own row.
        controlPanel = new JPanel();
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
        controlPanel.add(buttonPanel);
        controlPanel.add(sliderPanel);
        controlPanel.add(annotationPanel);
        frame.getContentPane().add("South", controlPanel);
        // The second colour becomes the background of the annotation area and the field, not a
        // text colour.
        applyColors(GameCanvas.getPanelColor(),
                GameCanvas.getFieldColor());

        // Register with the originating canvas, if provided.
        if (this.owner != null) {
            // Registration happens here and the close listener below undoes it, so the owner's set
            // of windows matches the open frames.
            this.owner.addReplayWindow(this);
        }

        frame.addWindowListener(new WindowCloseListener(this));
        frame.pack();

        // Show the board at the current turn
        refreshBoard();

        // Load annotations for this game in the background.
        loadAnnotations();
    }

    /** Applies background colors from GameCanvas to all interactive components. */
    void applyColors(Color background, Color foreground) {
        // The panels and the slider get the first colour, and the final repaint shows the change
        // when this is called after the frame is visible.
        controlPanel.setBackground(background);
        buttonPanel.setBackground(background);
        sliderPanel.setBackground(background);
        turnSlider.setBackground(background);
        annotationPanel.setBackground(background);
        annotationArea.setBackground(foreground);
        annotationField.setBackground(foreground);
        controlPanel.repaint();
    }

    // -----------------------------------------------------------------------
    // Replay navigation
    // -----------------------------------------------------------------------


    /**
     * Advances one turn forward.
     *
     * @return {@code false} if already at the last turn, {@code true} otherwise.
     */
    final boolean advanceTurn() {
        short turn = session.getTurn();
        // The turn is saved first because the result of next is compared with it: an unchanged
        // value means the session was already at the last turn (for example, turn 40 of 40 returns
        // 40), and the board is not redrawn.
        if (session.next() == turn) return false;
        refreshBoard();
        return true;
    }

    /** Steps one turn back and refreshes the board display. */
    final void stepBack() {
        // previous is called without a bounds check here; updateControls disables the Previous
        // button at turn 0, and the board is redrawn either way.
        session.previous();
        refreshBoard();
    }

    /** Rewinds to the first turn and refreshes the board display. */
    final void rewind() {
        // Stopping playback first keeps the timer from stepping forward again right after the
        // rewind.
        stopPlay();
        if (!session.rewind()) {
            JOptionPane.showMessageDialog(frame,
                    "Could not rewind: this game's move data is incomplete.",
                    "Rewind Failed", JOptionPane.ERROR_MESSAGE);
            return;
        }
        refreshBoard();
    }

    // -----------------------------------------------------------------------
    // Frame icon
    // -----------------------------------------------------------------------

    /**
     * Copies icon 9 of the loaded icons array into an ARGB BufferedImage
     * for use with {@link JFrame#setIconImage(Image)}.
     *
     * @param state      the populated canvas (its {@code icons} array is read).
     * @return an ARGB BufferedImage, or null if not available.
     */
    private static Image getBoardImage(ReplayCanvas state) {
        Image[] icons = state.icons;
        // The length check guards index 9 when fewer icons were loaded; a null array or a null
        // slot yields null.
        if (icons != null && icons.length > 9
                && icons[9] != null) {
            Image src = icons[9];
            BufferedImage dst = new BufferedImage(
                    src.getWidth(null), src.getHeight(null),
                    BufferedImage.TYPE_INT_ARGB);
            dst.getGraphics().drawImage(src, 0, 0, null);
            return dst;
        }
        return null;
    }

    /**
     * Jumps to the given turn and refreshes the board display.
     * No-op if already at that turn.
     */
    void jumpToTurn(int turn) {
        // Because playback stops before the equality check, a jump always leaves playback paused,
        // even when the target is the current turn.
        stopPlay();
        if (turn == session.getTurn()) return;

        // The session is always rewound and then advanced to the target, so a backward jump, for
        // example from turn 30 to turn 12, takes the same path as a forward one.
        if (!session.rewind()) {
            JOptionPane.showMessageDialog(frame,
                    "Could not jump to that turn: this game's move data is incomplete.",
                    "Jump Failed", JOptionPane.ERROR_MESSAGE);
            return;
        }
        session.advanceTo(turn);
        refreshBoard();
    }

    private void refreshBoard() {
        // Order matters: the board and the turn are set before the highlights are drawn, and
        // updateControls runs last so the label, slider, buttons and annotation area describe the
        // same turn as the repainted board.
        boardView.setBoard(session.getState());
        boardView.setTurn(session.getTurn());

        // Disable selection for the duration of replay
        boardView.setSelectionDisabled(true);
        boardView.setMessage("", true);

        // Show the current turn's description in the status banner
        boardView.setStatus(buildDescription());

        // Highlight this turn's moves and attacks
        drawEvents();

        // Highlight the squares of attacks in which a piece was lost
        drawAttacks();

        boardView.repaint();
        updateControls();
    }

    /**
     * Highlights, for each attack of the current turn that one side lost,
     * the target square for the side that did not lose.
     */
    private void drawAttacks() {

        // Attack highlights are cleared before the early return, so turn 0 and turns without an
        // event list show none.
        boardView.clearAttackHighlights(); // clear all
        List<GameEvent> moveEvents = session.getEvents();
        if (session.getTurn() == 0 || moveEvents == null) return;

        for (GameEvent moveEvent : moveEvents) {
            // Only type 3 events, which describeMove reports as attacks, are considered.
            if (moveEvent.getType() != 3) continue;

            // A negative loser means both sides lost a piece
            byte loserIdx = moveEvent.getLoser();
            if (loserIdx < 0) continue;

            // The highlight goes to whichever side did not lose: with side 0 attacking and loser 1
            // it goes to side 0, and with loser 0 it goes to the opponent.
            byte winnerIdx = moveEvent.getSide() == loserIdx
                    ? moveEvent.getOpponent() : moveEvent.getSide();
            boardView.highlightAttack(winnerIdx,
                    moveEvent.getToX(), moveEvent.getToY());
        }
    }

    /**
     * Highlights the moves and attacks of the current turn only.
     */
    private void drawEvents() {

        // Earlier turns' highlights are cleared; at the start of the game there is nothing to add
        boardView.clearMoveHighlights();
        if (session.getTurn() == 0) {
            return;
        }

        List<GameEvent> currentMoves = session.getEvents();
        if (currentMoves == null) return;

        for (GameEvent moveEvent : currentMoves) { // loop over moves of the current turn

            // Types 2 and 3, plain moves and attacks, both draw a from-to highlight for the moving
            // side.
            if (moveEvent.getType() != 2
                  && moveEvent.getType() != 3) continue;

            boardView.highlightMove(moveEvent.getSide(), moveEvent.getFromX(),
                    moveEvent.getFromY(), moveEvent.getToX(), moveEvent.getToY());
        }
    }

    /**
     * Builds the description of the current turn's events, joined with " | ".
     *
     * @return the description, or "Ready." if there is nothing to describe.
     */
    private String buildDescription() {
        List<GameEvent> gameEvents = session.getEvents();
        if (gameEvents == null || gameEvents.isEmpty()) {
            return "Ready.";
        }
        // When an attack cost a piece of type 11, the game-end entry is left out.
        boolean capturesFlag = capturesFlag(gameEvents);
        StringBuilder status = new StringBuilder();

        for (GameEvent ge : gameEvents) {
            // The game-end entry is dropped only when capturesFlag found a qualifying attack;
            // otherwise it is described like any other event.
            if (capturesFlag && ge.getType() == 127) continue;

            String description = describeMove(ge);
            // Event types that describeMove does not handle return null and add neither text nor a
            // separator.
            if (description == null) continue;

            if (status.length() > 0) {
                status.append("  |  ");
            }
            status.append(description);
        }

        // If every event was skipped, the builder stays empty and the placeholder is returned
        // instead of a blank status.
        return status.length() > 0 ? status.toString() : "Ready.";
    }

    /**
     * Returns true when some type 3 event cost the non-attacking side a piece whose type, as given
     * by lostPieceType, is 11; a negative loser, or the attacker being the loser, never counts.
     */
    private boolean capturesFlag(List<GameEvent> gameEvents) {
        for (GameEvent gameEvent : gameEvents) {
            if (gameEvent.getType() == 3
                    && gameEvent.getLoser() >= 0
                    && gameEvent.getLoser() != gameEvent.getSide()
                    && lostPieceType(gameEvent) == 11) {
                return true;
            }
        }
        return false;
    }
    private String describeMove(GameEvent moveEvent) {
        // The player name is looked up for every event, including the start and end events whose
        // text does not use it.
        String name = session.getGameInfo().getPlayerName(moveEvent.getSide());
        switch (moveEvent.getType()) {
            case 0:
                return "Game Start";
            case 2:
                return name + " moves from "
                        + squareName(moveEvent.getFromX(), moveEvent.getFromY())
                        + " -> " + squareName(moveEvent.getToX(), moveEvent.getToY());
            case 3:
                return describeAttack(moveEvent, name);
            case 4:
                return name + " buys back a "
                        + GamePiece.getTypeName(moveEvent.getPieceType())
                        + ". Places it at "
                        + squareName(moveEvent.getFromX(), moveEvent.getFromY());
            case 5:
                return name + " rescues a "
                        + GamePiece.getTypeName(moveEvent.getPieceType())
                        + ". Places it at "
                        + squareName(moveEvent.getFromX(), moveEvent.getFromY());
            case 6:
                return name + " offers a draw.";
            case 7:
                return name + " rejects a draw.";
            case 8:
                return name + " accepts a draw.";
            case 9:
                return name + " requests a break.";
            case 10:
                return name + " rejects the break.";
            case 11:
                return name + " accepts the break.";
            case 12:
                return name + " disconnects.";
            case 13:
                return name + " receives offer to resume from disconnect.";
            case 14:
                return name + " resumes from disconnect.";
            case 15:
                return name + " declines to resume from disconnect.";
            case 127:
                // A winner of 0 prints Draw; any other value is appended as the raw winner value,
                // not as a player name.
                return "Game End: " + (session.getGameInfo().getWinner()
                        == 0
                        ? "Draw" : session.getGameInfo().getWinner());
            default:
                // Codes without a case, such as 1, return null, so buildDescription leaves them
                // out.
                return null;
        }
    }

    private String describeAttack(GameEvent moveEvent, String attackerName) {
        StringBuilder description = new StringBuilder();
        description.append(attackerName)
                .append(" attacks from ")
                .append(squareName(moveEvent.getFromX(), moveEvent.getFromY()))
                .append(" -> ")
                .append(squareName(moveEvent.getToX(), moveEvent.getToY()))
                .append('.');

        // There are three outcomes: a negative loser means both sides lost the event's piece type;
        // if the attacker is the loser, the attacker loses the event's piece type; otherwise the
        // defender's loss is named through lostPieceType, which prefers the revealed piece.
        if (moveEvent.getLoser() < 0) {
            description.append(" Both players lose a ")
                    .append(GamePiece.getTypeName(moveEvent.getPieceType()))
                    .append('.');
        } else if (moveEvent.getLoser() == moveEvent.getSide()) {
            description.append(" Loses a ")
                    .append(GamePiece.getTypeName(moveEvent.getPieceType()))
                    .append('.');
        } else {
            description.append(' ')
                    .append(session.getGameInfo().getPlayerName(moveEvent.getLoser()))
                    .append(" loses a ")
                    .append(GamePiece.getTypeName(lostPieceType(moveEvent)))
                    .append('.');
        }
        return description.toString();
    }

    private byte lostPieceType(final GameEvent moveEvent) {
        // The revealed piece comes from the session's last attack, not from the given event; the
        // event's own piece type is used only when no piece was revealed.
        GamePiece revealedPiece = session.getLastAttack().getRevealedPiece();
        return revealedPiece != null ? revealedPiece.getType() : moveEvent.getPieceType();
    }

    private static String squareName(byte x, byte y) {
        // Columns count down from A at x 9, so x 9, y 0 gives A1 and x 0, y 9 gives J10; the row
        // is y plus one.
        return "" + ((char) ('A' + (9 - x))) + (y + 1);
    }

    // -----------------------------------------------------------------------
    // Play / stop timer
    // -----------------------------------------------------------------------

    /** Toggles the play timer; changes the play button label to "Pause" when running. */
    final void togglePlay() {
        // The button text follows the timer state: it reads Pause while the timer runs, and
        // stopPlay restores it to Play.
        if (playTimer.isRunning()) {
            stopPlay();
        } else {
            playButton.setText("Pause");
            playTimer.start();
        }
    }

    /** Stops the play timer and restores the play button label. */
    final void stopPlay() {
        playTimer.stop();
        playButton.setText("Play");
    }

    // -----------------------------------------------------------------------
    // Internal: UI state
    // -----------------------------------------------------------------------

    private void updateControls() {
        short turn = session.getTurn();
        short limit = session.getGameInfo().getLastTurn();
        turnLabel.setText("Turn " + turn + " / " + limit);
        // The flag is raised only around setValue, so the change event that this call fires can be
        // told apart from a user drag.
        sliderAdjusting = true;
        turnSlider.setValue(turn);
        sliderAdjusting = false;
        // Previous is disabled at turn 0, and Next is disabled at or past the last turn.
        previousButton.setEnabled(turn > 0);
        boolean finalTurn = turn >= limit;
        nextButton.setEnabled(!finalTurn);
        // Reaching the last turn stops the timer here too, so playback ends on the final refresh
        // before the next tick; the Play button stays disabled until an earlier turn is shown.
        if (finalTurn) {
            stopPlay();
            playButton.setEnabled(false);
        } else {
            playButton.setEnabled(true);
        }
        // Annotations are filtered again on every refresh, so the area always matches the
        // displayed turn.
        refreshAnnotations();
    }

    // -----------------------------------------------------------------------
    // Internal: annotations
    // -----------------------------------------------------------------------

    /**
     * Filters {@code annotations} by the current turn and populates
     * {@code annotationArea}.
     */
    final void refreshAnnotations() {
        short turn = session.getTurn();
        StringBuilder sb = new StringBuilder();
        for (Annotation ann : annotations) {
            // Only exact turn matches are shown, one per line in list order; an empty list clears
            // the area.
            if (ann.getTurn() == turn) {
                sb.append( ann.getText()).append('\n');
            }
        }
        annotationArea.setText(sb.toString());
    }

    /** Fetches all annotations for this game in the background. */
    final void loadAnnotations() {
        int gameId = session.getGameInfo().getGameId();
        // The task is started and not waited for, so the annotation area stays empty until the
        // task has loaded the annotations.
        new LoadAnnotationsTask(this, gameId).execute();
    }

    /**
     * Reads the annotation text and current turn and fires a background
     * task to post the annotation.
     */
    final void postAnnotation() {
        String text = annotationField.getText().trim();
        // Blank or whitespace-only text is ignored without any message to the user.
        if (text.isEmpty()) return;
        int gameId = session.getGameInfo().getGameId();
        // The turn is captured now, so the note is tied to the turn on screen when it was
        // submitted, even if playback moves on.
        short turn = session.getTurn();
        // The button is disabled before the task starts, to block a second submit; nothing in this
        // method enables it again.
        annotateButton.setEnabled(false);
        new PostAnnotationTask(this, gameId, turn, text).execute();
    }

}
