/*
 * Keeps one SideBoard per side, each holding its pieces and stock, and shares that same array with
 * the canvas through canvas.slots. Painting draws the grid, both sides' pieces, highlights, the
 * arrow and two text lines, scaled to the component's size. Mouse positions are unscaled back to
 * the 735 by 570 layout before use. In setup, a click goes to the user's SideBoard or to a square;
 * in play, one click selects the user's piece and a second sends the move through GameCommands.
 * Server coordinates pass through translate on the way in (setState, applyState, highlights) and
 * on the way out (move, buy), so the view can turn half round while the server keeps fixed
 * coordinates.
 */
package app.board;

import com.metaforge.olg.GameState;
import com.metaforge.olg.ws.BoardMessage;
import com.metaforge.olg.ws.GameItem;
import com.metaforge.olg.ws.GamePiece;
import com.metaforge.olg.ws.Setup;
import com.metaforge.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The board view: the 10 x 10 board with both sides' pieces, their stock panels, the move arrow,
 * highlights and the message lines. It takes the clicks of setup and play.
 */
class Piece extends JComponent
{
	private static final long serialVersionUID = 1L;
	static final int BOARD_X = 10;
	static final int BOARD_Y = 10;
	static final int CELL_W = 49;
	static final int CELL_H = 50;
	/**
	 * The stock panels start 20 pixels right of the grid: 10 + 10 * 49 + 20 = 520. That makes the
	 * unscaled view 735 wide and 10 + 500 + 60 = 570 high, leaving 60 pixels under the board for
	 * the message and status lines.
	 */
	static final int STOCK_X = BOARD_X + 10 * CELL_W + 20;
	static final int WIDTH = STOCK_X + 215;
	static final int HEIGHT = BOARD_Y + 10 * CELL_H + 60;
	/**
	 * Passed to PendingMoves together with the count 2, both at construction and at each newTurn.
	 */
	private static final byte TURN_MODE = 1;
	/**
	 * Indexed by side & 1 to colour each side's move highlights.
	 */
	private static final Color[] SIDE_COLORS = {SetupBoard.ACCENT_COLOR, new Color(220, 80, 80)};

	/**
	 * The popup currently shown, kept so that a newer popup hides the older one; HideDialogTask
	 * receives this view when the popup's timer fires.
	 */
	Window popupWindow;
	boolean popupClosed;

	private final GameCanvas canvas;
	/**
	 * Maps a square (in view coordinates) to the slot of the piece on it; rebuilt from the pieces
	 * after a rotation.
	 */
	private final CellIndex index = new CellIndex();
	private final SideBoard[] boards = new SideBoard[2];
	private MoveArrow arrow;
	private final PendingMoves pending = new PendingMoves((byte) 2, TURN_MODE);
	/**
	 * Moves in server coordinates, {fromCol, fromRow, toCol, toRow}, that wait until PendingMoves
	 * reports no turns left; send and newTurn empty the list.
	 */
	private final List<int[]> queued = new ArrayList<int[]>();
	/**
	 * Entries are {side, fromCol, fromRow, toCol, toRow} in view coordinates and pile up until
	 * clearMoveHighlights; attack entries are {side, col, row}.
	 */
	private final List<int[]> moveHighlights = new ArrayList<int[]>();
	private final List<int[]> attackHighlights = new ArrayList<int[]>();
	/**
	 * The view is turned when exactly one of these is true: with orientation 1 and a user
	 * rotation, the two cancel out and the board shows unturned.
	 */
	private boolean defaultRotation;
	private boolean userRotated;
	private boolean buyMode;
	private boolean arrows = true;
	private boolean markSeen;
	private boolean markMoved;
	private boolean selectionDisabled;
	private GamePiece selected;
	/**
	 * {side, col, row} in view coordinates of the piece whose kind was revealed by the last
	 * attack, or null.
	 */
	private int[] revealed;
	private short turnNo;
	private String message = "";
	private boolean error;
	private String status = "";
	private String caption = "";

	/**
	 * The boards are built and assigned to canvas.slots before canvas.mediaReady is called.
	 */
	Piece(Font font, GameCanvas canvas)
	{
		this.canvas = canvas;
		setFont(font);
		for (byte side = 0; side < 2; side++)
			boards[side] = new SideBoard(side, canvas, this, font);
		canvas.slots = boards;
		canvas.mediaReady();
		arrow = new MoveArrow(BOARD_X, BOARD_Y, Color.yellow, Color.black);
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
		// Presses and moves arrive in component pixels and are divided by the current scale, so
		// click and hover always work in unscaled layout coordinates.
		MouseAdapter mouse = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				click(unscale(e.getX()), unscale(e.getY()));
			}

			@Override
			public void mouseMoved(MouseEvent e)
			{
				hover(unscale(e.getX()), unscale(e.getY()));
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	CellIndex getIndex()
	{
		return index;
	}

	boolean isRotated()
	{
		// For example, defaultRotation true and userRotated false gives true, and both true gives
		// false.
		return defaultRotation != userRotated;
	}

	/** Maps a column (kind 1) or row (kind 2) between the board and this view. */
	byte translate(byte kind, byte value)
	{
		// The same mapping serves both directions, since applying it twice returns n: column 2
		// shows as 7 and 7 maps back to 2.
		return isRotated() ? rotateCoordinate(kind, value, false) : value;
	}

	/** A half turn of the board maps every column and row n to 9 - n. */
	static byte rotateCoordinate(byte kind, byte value, boolean ccw)
	{
		return (byte) (9 - value);
	}

	private SideBoard own()
	{
		// A negative side (no seat of the user's own) gives null, and every caller checks for that
		// before touching the board.
		byte side = canvas.getPlayerSide();
		return side >= 0 ? boards[side] : null;
	}

	private Graphics graphics()
	{
		Graphics g = getGraphics();
		// getGraphics is null while the component is not displayable; an offscreen image of the
		// view's size then supplies a Graphics, so SideBoard calls still receive one.
		return g != null ? g : new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB).getGraphics();
	}

	// Setup.

	/** Starts a new game for the player (-1 for a watcher or a replay), at the given turn. */
	void initialize(byte player, byte turn, byte orientation)
	{
		// Orientation 1 starts the view turned; a user rotation from a previous game is dropped.
		defaultRotation = orientation == 1;
		userRotated = false;
		index.clear();
		for (byte side = 0; side < 2; side++)
		{
			// Only the array's elements are replaced, so canvas.slots, which refers to the same
			// array, sees the new boards.
			boards[side] = new SideBoard(side, canvas, this, getFont());
			boards[side].setShowSeen(markSeen);
			boards[side].setShowMoved(markMoved);
		}
		moveHighlights.clear();
		attackHighlights.clear();
		arrow = new MoveArrow(BOARD_X, BOARD_Y, Color.yellow, Color.black);
		selected = null;
		revealed = null;
		buyMode = false;
		turnNo = turn;
		// Clears pending and queued moves and the selection for the starting turn.
		newTurn();
		message = status = "";
		// A finished game seen read-only is a replay, which shows every piece.
		if (canvas.isReadOnly() && canvas.isFinished())
			canvas.getOptions().setFlags(canvas.getOptions().getFlags() | 8);
		repaint();
	}

	/** Loads a stored setup onto the user's side, turned round when it was made for the other side. */
	void loadSetup(Setup setup)
	{
		SideBoard board = own();
		if (board == null)
			return;
		boolean reverse = false;
		// Only the first piece decides: for side 0 with a first piece on row 7, (true) != (true)
		// gives false and the setup is loaded as is, while for side 1 the same setup is reversed;
		// an empty setup is never reversed.
		for (GamePiece p : setup.getPieces())
		{
			reverse = (p.getRow() >= 6) != (canvas.getPlayerSide() == 0);
			break;
		}
		// Everything goes back to stock first, so pieces from the earlier layout don't stay on the
		// board alongside the loaded ones.
		board.returnAllToStock();
		board.loadSetup(setup, reverse);
		board.clearSelection();
		repaint();
	}

	void flip(boolean horizontal)
	{
		// Kind 1 flips horizontally and kind 2 vertically, as flipInRange receives them.
		if (own() != null)
			own().flipInRange(horizontal ? 1 : 2, graphics());
		repaint();
	}

	void randomize()
	{
		if (own() != null)
			own().randomizeSetup(graphics());
		repaint();
	}

	void clear()
	{
		if (own() != null)
			own().returnAllToStock();
		repaint();
	}

	boolean isSetupEditable()
	{
		return canvas.canEdit();
	}

	/**
	 * Returns the same flag as isBuyMode.
	 */
	boolean isRearranging()
	{
		return buyMode;
	}

	boolean isBuyMode()
	{
		return buyMode;
	}

	void setBuyMode(boolean buyMode)
	{
		this.buyMode = buyMode;
	}

	// Rotation and display switches.

	void rotate()
	{
		// The order matters: the pieces are flipped first, then the index is rebuilt from their
		// new squares, because the index is keyed by column and row. After that the layout is
		// reset, the arrow is turned and the selection, now pointing at a moved square, is
		// dropped.
		userRotated = !userRotated;
		for (SideBoard board : boards)
			board.flipBoard(3);
		rebuildIndex();
		for (SideBoard board : boards)
			board.resetLayout();
		arrow.rotate(false);
		selected = null;
		if (revealed != null)
			revealed = new int[]{revealed[0], 9 - revealed[1], 9 - revealed[2]};
		repaint();
	}

	void setRotate(boolean rotate)
	{
		// Only the user's toggle is compared, so setRotate(true) on a board whose default is
		// already turned shows it unturned.
		if (rotate != userRotated)
			rotate();
	}

	private void rebuildIndex()
	{
		index.clear();
		// Slots from both sides go into one index, so an entry holds a slot but not its side;
		// pieces in stock are skipped.
		for (SideBoard board : boards)
			for (short slot = 0; slot < board.pieces.length; slot++)
				if (!board.pieces[slot].isInStock())
					index.put(board.pieces[slot].getCol(), board.pieces[slot].getRow(), slot);
	}

	void setMoveArrows(boolean on)
	{
		arrows = on;
		repaint();
	}

	void setMarkMoved(boolean on)
	{
		markMoved = on;
		for (SideBoard board : boards)
			board.setShowMoved(on);
		repaint();
	}

	void setMarkSeen(boolean on)
	{
		markSeen = on;
		for (SideBoard board : boards)
			board.setShowSeen(on);
		repaint();
	}

	boolean isRevealed(byte side, byte col, byte row)
	{
		return revealed != null && revealed[0] == side && revealed[1] == col && revealed[2] == row;
	}

	// The server's board and the replay's.

	void setState(BoardMessage state)
	{
		// Both sides are rebuilt from the server's list; rebuild translates each piece into view
		// coordinates.
		for (byte side = 0; side < 2; side++)
			rebuild(side, state.getPieces(side));
		turnNo = state.getTurn();
		selected = null;
		repaint();
	}

	/** Shows the last move: its arrow, and for an attack the outcome, revealing the winner. */
	void applyState(BoardMessage change)
	{
		// Converted to view coordinates once, so the arrow and the revealed square match the
		// current rotation.
		byte fx = translate((byte) 1, change.getFromX()), fy = translate((byte) 2, change.getFromY());
		byte tx = translate((byte) 1, change.getToX()), ty = translate((byte) 2, change.getToY());
		arrow.setPositions(fx, fy, tx, ty);
		revealed = null;
		if (change.isAttack())
		{
			// The attacker is the side that just moved, the one not now to move: with side 0 to
			// move, the attacker is side 1.
			byte attacker = (byte) (1 - change.getSideToMove());
			byte loser = change.getLoser();
			String text = GamePiece.getName(change.getAttackerKind()) + " x " + GamePiece.getName(change.getDefenderKind()) + ": ";
			// A negative loser means both pieces were removed and nothing is revealed.
			if (loser < 0)
				text += Messages.get("BOTH_LOSE");
			else
				text += canvas.nameOf(loser) + " " + Messages.get("LOSES");
			if (loser >= 0)
				revealed = new int[]{loser == attacker ? 1 - attacker : attacker, tx, ty};
			showMessage(text, true);
			popup(text);
		}
		repaint();
	}

	void setBoard(Object state)
	{
		// The argument must be a GameState; any other object makes this cast throw.
		GameState gameState = (GameState) state;
		for (byte side = 0; side < 2; side++)
			rebuild(side, gameState.getPieces(side));
	}

	private void rebuild(byte side, List<GamePiece> placed)
	{
		SideBoard board = boards[side];
		// Each rebuild starts from an empty board, so pieces missing from the new list disappear.
		board.returnAllToStock();
		board.resetPieces();
		for (GamePiece p : placed)
		{
			// A fresh piece of the same kind at the translated square; the seen and moved marks
			// are copied across one by one.
			GamePiece target = new GamePiece(p.getKind(), translate((byte) 1, p.getCol()), translate((byte) 2, p.getRow()));
			if (p.isSeen())
				target.markSeen();
			if (p.hasMoved())
				target.markMoved();
			board.placeFromStock(target);
		}
	}

	void setTurn(short turn)
	{
		turnNo = turn;
	}

	void highlightMove(byte side, byte fromX, byte fromY, byte toX, byte toY)
	{
		byte fx = translate((byte) 1, fromX), fy = translate((byte) 2, fromY);
		byte tx = translate((byte) 1, toX), ty = translate((byte) 2, toY);
		// The arrow always follows the most recent highlighted move.
		moveHighlights.add(new int[]{side, fx, fy, tx, ty});
		arrow.setPositions(fx, fy, tx, ty);
	}

	void highlightAttack(byte side, byte x, byte y)
	{
		attackHighlights.add(new int[]{side, translate((byte) 1, x), translate((byte) 2, y)});
	}

	void clearMoveHighlights()
	{
		moveHighlights.clear();
		// Hides the arrow until the next setPositions.
		arrow.active = false;
	}

	void clearAttackHighlights()
	{
		attackHighlights.clear();
	}

	void setSelectionDisabled(boolean disabled)
	{
		selectionDisabled = disabled;
	}

	// Play.

	/** A new turn starts with no pending moves. */
	void newTurn()
	{
		// Discards any half-entered pair of moves from the previous turn.
		pending.reset((byte) 2, TURN_MODE);
		queued.clear();
		selected = null;
	}

	private GamePiece pieceAt(SideBoard board, byte col, byte row)
	{
		// A linear scan of the given side's pieces; pieces in stock never match.
		for (GamePiece p : board.pieces)
			if (!p.isInStock() && p.getCol() == col && p.getRow() == row)
				return p;
		return null;
	}

	private void click(int x, int y)
	{
		SideBoard board = own();
		// Nothing is taken while selection is disabled, for read-only viewers or without a seat.
		if (selectionDisabled || canvas.isReadOnly() || board == null)
			return;
		// The SideBoard gets the click first (stock panel and setup tools); when it reports the
		// click handled, the board grid is not consulted.
		if ((canvas.canEdit() || buyMode) && board.handleMouse(x, y, 1, graphics()))
		{
			repaint();
			return;
		}
		// Clicks outside the 490 by 500 pixel grid, such as on the text lines, are ignored.
		if (x < BOARD_X || y < BOARD_Y || x >= BOARD_X + 10 * CELL_W || y >= BOARD_Y + 10 * CELL_H)
			return;
		// For example, x = 110 and y = 60 give col (100 / 49) = 2 and row (50 / 50) = 1.
		byte col = (byte) ((x - BOARD_X) / CELL_W), row = (byte) ((y - BOARD_Y) / CELL_H);
		if (canvas.canEdit())
		{
			byte kind = board.getSelectedSlot();
			// In setup, clicking one of the user's own pieces removes it, and clicking an empty
			// in-bounds square places the selected kind if any of it is left in stock.
			if (board.isInBounds(col, row) && pieceAt(board, col, row) != null)
				board.removePieceAt(col, row);
			else if (board.isInBounds(col, row) && kind >= 0 && board.getRemaining(kind) > 0)
				board.placeKind(kind, col, row, true);
		}
		else if (canvas.isMyTurn())
		{
			// During play, clicks count only on the user's turn.
			if (buyMode)
				buy(board, col, row);
			else
				move(board, col, row);
		}
		repaint();
	}

	private void hover(int x, int y)
	{
		SideBoard board = own();
		Graphics g = getGraphics();
		// Hover feedback runs only unscaled and while editing or buying, and it uses the real
		// Graphics, never the offscreen fallback.
		if (board != null && g != null && canvas.getScaling() == ScalingMode.OFF && (canvas.canEdit() || buyMode))
			board.handleMouse(x, y, 0, g);
	}

	private void move(SideBoard board, byte col, byte row)
	{
		// Clicking one of the user's own pieces (re)selects it instead of moving onto it.
		GamePiece mine = pieceAt(board, col, row);
		if (mine != null)
		{
			selected = mine;
			return;
		}
		if (selected == null)
			return;
		GamePiece mover = selected;
		GamePiece target = new GamePiece(mover.getKind(), col, row);
		// Recorded in server coordinates, as sent, whatever the current rotation.
		int[] move = {translate((byte) 1, mover.getCol()), translate((byte) 2, mover.getRow()),
				translate((byte) 1, col), translate((byte) 2, row)};
		selected = null;
		// A piece the pending moves refuse, such as a scout, moves at once on its own.
		if (!pending.addMove(mover, target, canvas.getPlayerSide()))
		{
			send(move, null);
			return;
		}
		// When PendingMoves has no turns left, the first queued move is sent, as a bulk move
		// together with the second if there is one.
		queued.add(move);
		if (pending.getTurnCount() == 0)
			send(queued.get(0), queued.size() > 1 ? queued.get(1) : null);
	}

	private static byte direction(int[] move)
	{
		// Checks run in this order: a smaller target row gives 0, then a larger column gives 1,
		// then a larger row gives 2, and anything else gives 3. For example, (2,5) to (2,3) gives
		// 0 and (2,5) to (4,5) gives 1.
		if (move[3] < move[1])
			return 0;
		if (move[2] > move[0])
			return 1;
		return (byte) (move[3] > move[1] ? 2 : 3);
	}

	private void send(int[] first, int[] second)
	{
		GameCommands commands = (GameCommands) canvas.getCommands();
		if (second == null)
			commands.sendMove(first[0], first[1], first[2], first[3], direction(first));
		else
			commands.sendBulkMove(first[0], first[1], first[2], first[3], second[0], second[1], second[2], second[3], 0,
					direction(second));
		// Cleared after either kind of send, so a queued move is never sent twice.
		queued.clear();
	}

	/** Places a bought piece of the kind chosen in the stock panel on an empty square. */
	private void buy(SideBoard board, byte col, byte row)
	{
		final byte kind = board.getSelectedSlot();
		// Refused when no kind is selected, none of it is left, or the index already has a piece
		// on the square.
		if (kind < 0 || board.getRemaining(kind) <= 0 || index.find(col, row) >= 0)
		{
			showMessage(Messages.get("SELECT_AND_PLACE_PIECE"));
			return;
		}
		// The item only carries the kind, as its string form.
		GameItem item = new GameItem()
		{
			@Override
			public String toString()
			{
				return String.valueOf(kind);
			}
		};
		((GameCommands) canvas.getCommands()).sendPosition(kind, translate((byte) 1, col), translate((byte) 2, row), item);
		// The square stays empty here; only the command is sent, then the selection, buy mode and
		// buy button are reset.
		board.clearSelection();
		buyMode = false;
		if (canvas.window != null)
			canvas.window.resetBuyButton();
	}

	// Messages.

	void showMessage(String text)
	{
		showMessage(text, true);
	}

	void showMessage(String text, boolean repaint)
	{
		// Off the event thread, the same update is queued as a RepaintTask instead of changing
		// fields from the wrong thread.
		if (SwingUtilities.isEventDispatchThread())
		{
			updateText(text);
			if (repaint)
				repaint();
		}
		else
		{
			RepaintTask task = new RepaintTask(this);
			task.setText(text);
			task.setRepaint(repaint);
			SwingUtilities.invokeLater(task);
		}
	}

	void updateText(String text)
	{
		message = text;
		error = false;
	}

	void showError(String text, boolean repaint)
	{
		// The error flag turns the message line red until updateText clears it.
		message = text;
		error = true;
		if (repaint)
			repaint();
	}

	void showSetupMessage(String text)
	{
		showMessage(text, true);
	}

	void setMessage(String text, boolean repaint)
	{
		updateText(text);
		if (repaint)
			repaint();
	}

	void showStatus(String text, boolean isError, boolean repaint)
	{
		status = text == null ? "" : text;
		// An error status sets the shared error flag, which only updateText resets.
		if (isError)
			error = true;
		if (repaint)
			repaint();
	}

	void setStatus(String text)
	{
		showStatus(text, false, true);
	}

	/** Shows a short-lived popup over the board. */
	private void popup(String text)
	{
		// getLocationOnScreen throws while the component is not showing, so no popup is made then.
		if (!isShowing())
			return;
		if (popupWindow != null)
			popupWindow.setVisible(false);
		JWindow window = new JWindow(SwingUtilities.getWindowAncestor(this));
		JLabel label = new JLabel(" " + text + " ");
		label.setOpaque(true);
		label.setBackground(Color.white);
		window.add(label);
		window.pack();
		Point p = getLocationOnScreen();
		// Centred on the board: x = screen x + 10 + 245 - half the popup's width, with its top
		// edge at screen y + 10 + 250.
		window.setLocation(p.x + BOARD_X + 5 * CELL_W - window.getWidth() / 2, p.y + BOARD_Y + 5 * CELL_H);
		window.setVisible(true);
		popupWindow = window;
		popupClosed = false;
		// A one-shot timer; its action runs on the event thread two seconds later.
		Timer timer = new Timer(2000, e -> new HideDialogTask(this).run());
		timer.setRepeats(false);
		timer.start();
	}

	/** Called after each full redraw of a side's pieces: the caption follows the game's state. */
	void refresh(boolean full)
	{
		// A read-only finished game shows the turn number; a game in play shows whose turn it is;
		// otherwise the caption is blank.
		if (canvas.isReadOnly() && canvas.isFinished())
			caption = Messages.get("TURN") + " " + turnNo;
		else if (canvas.isInPlay())
			caption = canvas.isMyTurn() ? Messages.get("YOUR_TURN") : Messages.get("TURN") + ": " + canvas.nameOf(canvas.turn);
		else
			caption = "";
	}

	// Painting.

	private double scale()
	{
		if (canvas.getScaling() == ScalingMode.OFF || getWidth() == 0 || getHeight() == 0)
			return 1.0;
		// One factor for both axes keeps cells in proportion: a 1470 by 1140 area gives min(2.0,
		// 2.0) = 2.0, and 1470 by 570 gives 1.0.
		return Math.min(getWidth() / (double) WIDTH, getHeight() / (double) HEIGHT);
	}

	private int unscale(int v)
	{
		return (int) (v / scale());
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		// Works on a copy, so the scale and hints don't leak to other painting; the copy is
		// disposed at the end.
		Graphics2D g = (Graphics2D) graphics.create();
		double s = scale();
		if (s != 1.0)
		{
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, canvas.getScaling() == ScalingMode.HIGH
					? RenderingHints.VALUE_INTERPOLATION_BICUBIC : RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			if (canvas.getScaling() == ScalingMode.HIGH)
				g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.scale(s, s);
		}
		g.setColor(GameCanvas.getPanelColor());
		g.fillRect(0, 0, WIDTH, HEIGHT);
		// A board image exists only when the media loader is a BoardAssets; otherwise a plain fill
		// stands in.
		java.awt.Image board = canvas.mediaLoader instanceof BoardAssets ? ((BoardAssets) canvas.mediaLoader).getBoardImage() : null;
		if (board != null)
			g.drawImage(board, BOARD_X, BOARD_Y, 10 * CELL_W + 2, 10 * CELL_H + 2, canvas);
		else
		{
			g.setColor(new Color(190, 170, 120));
			g.fillRect(BOARD_X, BOARD_Y, 10 * CELL_W + 2, 10 * CELL_H + 2);
		}
		g.setColor(Color.darkGray);
		// Eleven lines each way bound the ten rows and ten columns.
		for (int i = 0; i <= 10; i++)
		{
			g.drawLine(BOARD_X + i * CELL_W, BOARD_Y, BOARD_X + i * CELL_W, BOARD_Y + 10 * CELL_H);
			g.drawLine(BOARD_X, BOARD_Y + i * CELL_H, BOARD_X + 10 * CELL_W, BOARD_Y + i * CELL_H);
		}
		// Pieces are drawn only once both image sets are loaded, and under canvas.lock so they are
		// not drawn while being changed under that lock.
		if (canvas.pieceImages != null && canvas.backImages != null)
		{
			synchronized (canvas.lock)
			{
				for (SideBoard side : boards)
				{
					side.renderBoard(g, boards);
					side.drawPieces(g);
				}
			}
		}
		// Painted after the pieces, so highlights, the selection and the arrow show on top.
		for (int[] h : moveHighlights)
			mark(g, SIDE_COLORS[h[0] & 1], h[1], h[2]);
		for (int[] h : attackHighlights)
			mark(g, Color.orange, h[1], h[2]);
		if (selected != null)
			mark(g, Color.white, selected.getCol(), selected.getRow());
		if (arrows)
			arrow.paint(g);
		g.setColor(error ? Color.red : Color.black);
		g.setFont(getFont());
		g.drawString(message, BOARD_X, BOARD_Y + 10 * CELL_H + 22);
		g.setColor(Color.black);
		// A non-empty status replaces the turn caption.
		g.drawString(status.isEmpty() ? caption : status, BOARD_X, BOARD_Y + 10 * CELL_H + 42);
		g.dispose();
	}

	private static void mark(Graphics g, Color color, int col, int row)
	{
		g.setColor(color);
		// Two nested one-pixel rectangles make a two-pixel frame inside the cell.
		g.drawRect(BOARD_X + col * CELL_W + 1, BOARD_Y + row * CELL_H + 1, CELL_W - 2, CELL_H - 2);
		g.drawRect(BOARD_X + col * CELL_W + 2, BOARD_Y + row * CELL_H + 2, CELL_W - 4, CELL_H - 4);
	}
}
