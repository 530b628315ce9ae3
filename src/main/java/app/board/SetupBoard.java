package app.board;

import com.metaforge.olg.Sounds;
import com.metaforge.olg.ws.GameOptions;
import com.metaforge.olg.ws.GamePiece;
import com.metaforge.olg.ws.PieceWriter;
import com.metaforge.olg.ws.Setup;
import com.metaforge.util.Messages;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Random;

/**
 * Models a player's starting piece placements and handles setup-phase UI.
 */
public abstract class SetupBoard {
    /** Piece width in pixels. */
    static final int PIECE_WIDTH = 47;
    /** Piece height in pixels. */
    static final int PIECE_HEIGHT = 48;
    
    /** Stock cell width in pixels. */
    private static final int CELL_WIDTH = PIECE_WIDTH + 20;
    /** Stock cell height in pixels. */
    private static final int CELL_HEIGHT = 53;
  
  
    /** Board width in pixels. */
    private static final int BOARD_WIDTH = 211;
    /** Board height in pixels. */
    private static final int BOARD_HEIGHT = CELL_HEIGHT * 4 + 10;

    protected static final byte KIND_TEN = (byte) 10;
    protected static final byte KIND_FOUR = (byte) 4;
    /** Number of piece kinds. */
    protected static final byte KIND_COUNT = (byte) 12;
    
    
    final static byte STATE_ONE = 1;
    final static byte STATE_TWO = 2;
    final static byte STATE_THREE = 3;
    
    
    public static final byte STATE_NONE = 0;

    public static final byte STATE_ACTIVE = 1;

    /** Source for random placements. */
    private final Random random;

    /** The zero-based piece kind column that the user is hovering over. */
    private int hoverCol = 0;

    /** The zero-based piece kind row that the user is hovering over. */
    private int hoverRow = 0;

    /** The previously-selected {@link #selectedSlot}. */
    private byte previousSelection;

    /** Show a flag if the piece was seen. */
    private boolean showSeen;

    /** Show a flag if the piece moved. */
    private boolean showMoved;

    /** The pieces of this board. */
    GamePiece[] pieces;

    /** X position of the board itself on the game canvas. */
    private int originX;

    /** Y position of the board itself on the game canvas. */
    private int originY;

    /** X position of the grid on the game canvas. */
    private int gridLeft;

    /** Y position of the grid on the game canvas. */
    private int gridTop;

    /** Off-screen image of the stock panel. */
    private final Image buffer;

    private final GameCanvas canvas;

    /** Counter font. */
    private Font font = null;

    /** Panel that shows messages and holds the position index. */
    private final Piece statusBar;

    /** Color used for hiliting or for the 'opponent' loose piece color. */
    private Color highlightColor;

    /** Paint used for the board background. */
    private GradientPaint fillPaint;

    /** The side this board belongs to. */
    private byte side;

    /** The selected piece kind, or -1 when none is selected. */
    private byte selectedSlot = (byte) -1;

    /** Number of pieces remaining for each piece kind. */
    private byte[] remaining = new byte[KIND_COUNT];

    /** Piece count setup level. */
    private byte setupLevel;

    /** X position of the board on the supervening canvas. */
    private int left;

    /** Y position of the board on the supervening canvas. */
    private int top;

    /** Set the board selection marker X position. */
    private int hiliteX;

    /** Set the board selection marker Y position. */
    private int hiliteY;

    /** Set the board selection marker width. */
    private int hiliteWidth;

    /** Set the board selection marker height. */
    private int hiliteHeight;

    /** The maximum range for allowed column indices. */
    private byte columnMax;

    /** The minimum range for allowed column indices. */
    private byte columnMin;

    /** The maximum range for allowed row indices. */
    private byte rowMax;

    /** The minimum range for allowed row indices. */
    private byte rowMin;

    private byte filterX;
    private byte filterY;

    public static final Color ACCENT_COLOR = new Color(100,100,255);

    /**
     * Font
     * @return Font
     */
    Font getFont() {
        return font;
    }

    /**
     * Setup board x position
     * @return int x start of board
     */
    public int getLeft() {
        return left;
    }

    /**
     * Setup board y position
     * @return int y start of board
     */
    public int getTop() {
        return top;
    }

    /**
     * Set absolute upper-left corner for drawing.
     * @param left x position
     * @param top y position
     */
    public void setPosition(int left, int top) {
        this.left = left;
        this.top = top;
    }

    /**
     * Returns a copy of the setup positions.
     * @return A copy of the setup for persisting and comparing.
     */
    GamePiece[] copyPieces() {
        GamePiece[] setup = new GamePiece[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            setup[i] = new GamePiece(pieces[i].getKind(), pieces[i].getCol(), pieces[i].getRow());
            setup[i].setInStock(pieces[i].isInStock());
            if (pieces[i].isSeen()) { setup[i].markSeen(); }
            if (pieces[i].hasMoved()) { setup[i].markMoved(); }
        }
        return setup;
    }

    boolean isAllowed(byte col, byte row) {
        // A negative filter value allows any column or row.
        return (col == filterX || filterX < 0) && (row == filterY || filterY < 0);
    }

    /**
     * Get the setup size
     * @return 1 for the ten-to-two numbering, else 0
     */
    public static byte getSizeIndex() {
      return (byte)  (GameCanvas.usesTenToTwo() ? 1 : 0);
    }

    protected static BoardSize getBoardSize() {
        return GameCanvas.usesTenToTwo() ? BoardSize.TenToTwo : BoardSize.OneToNine;
    }

    SetupBoard(int originX, int originY, byte side, GameCanvas canvas, byte setupLevel, Piece statusBar, Font font) {
        this.originX = originX;
        this.originY = originY;
        this.side = side;
        this.canvas = canvas;
        this.statusBar = statusBar;
        this.showSeen = false;
        this.showMoved = false;
        this.random = new Random(System.currentTimeMillis());
        this.font = font;
        
        buffer = canvas.createImage(BOARD_WIDTH, BOARD_HEIGHT);
        initPieces(setupLevel);
    }

    /**
     * Write placed pieces to the writer.
     * @param pw PieceWriter
     */
    void writePieces(PieceWriter pw) {
        for (byte idx = 0; idx < pieces.length; idx++) {
            GamePiece p = pieces[idx];
            if (!p.isInStock()) {
                pw.write((short) (side * 40 + idx), p.getCol(), p.getRow());
            }
        }
    }

    /**
     * Getter for selected piece kind
     * @return index of the selected piece kind on the 3 x 4 setup grid, or -1
     */
    byte getSelectedSlot() {
        return selectedSlot;
    }

    void clearSelection() {
        this.selectedSlot = (byte) -1;
    }

    void setShowSeen(boolean show) {
        this.showSeen = show;
    }

    void setShowMoved(boolean show) {
        this.showMoved = show;
    }

  abstract void resetLayout();

  /**
   * Maps a translated coordinate when loading a setup.
   * @param kind      1 for the column, 2 for the row
   * @param oldCol    The column coordinate.
   * @param oldRow    The row coordinate.
   * @return          The mapped coordinate.
   */
  abstract byte remapCoordinate(byte kind, byte oldCol, byte oldRow);

  /** Maps a translated coordinate when submitting a setup, see
   *  {@link #remapCoordinate(byte, byte, byte)}. */
  abstract byte remapCoordinateAlt(byte kind, byte oldCol, byte oldRow);

  /**
     * Process a mouse action.
     * @param x horizontal integer position of mouse
     * @param y vertical integer position of mouse
     * @param type action type (1 selects the hovered kind, 2 redraws the hover frame)
     * @param g graphics context owning the mouse action
     * @return boolean True if action happened on setup board
     */
    boolean handleMouse(int x, int y, int type, Graphics g) {
      assert javax.swing.SwingUtilities.isEventDispatchThread();
        if (x >= left && x < left + BOARD_WIDTH && y >= top && y < top + BOARD_HEIGHT) {
            onPointerAction(x, y, type, g);
            return true;
        }
        return false;
    }

    /**
     * Return the slot'th piece
     * @param slot index of piece
     * @return the piece at that slot
     */
    GamePiece getPiece(int slot) {
        return pieces[slot];
    }

    /**
     * Draw slot'th piece
     * @param faceUp boolean True to draw the piece face up
     * @param slot index of piece
     * @param g graphics context to draw on
     */
    void drawPiece(boolean faceUp, int slot, Graphics g) {
        assert javax.swing.SwingUtilities.isEventDispatchThread();
        GamePiece p = pieces[slot];
        int x = toPixelX(p.getCol());
        int y = toPixelY(p.getRow());

        if (faceUp) {
            // Draw a highlight dot and label for the piece.
            g.drawImage(canvas.pieceImages[p.getKind()], x, y, canvas);
            drawDot(g, x, y, highlightColor);
            drawLabel(g, p, x, y);
        }
        else {
            g.drawImage(canvas.backImages[side], x, y, canvas);
        }
    }

    /**
     * Create the slot'th piece.
     */
    void setPiece(int slot, byte col, byte row, byte kind, boolean inStock) {
        pieces[slot] = new GamePiece(kind, col, row);
        pieces[slot].setInStock(inStock);
    }

    boolean placeFromStock(GamePiece target) {
        boolean found = false;
        // The first stocked piece of the target's kind is used, and the seen and moved marks are
        // copied only when placement succeeded.
        for (short idx = 0; idx < pieces.length && !found; idx++) {
            GamePiece p = pieces[idx];
            if (p.isInStock() && p.getKind() == target.getKind()) {
                found = placeAtSlot(idx, target.getCol(), target.getRow(), true);

                // Carry over the seen and moved marks
                if (found) {
                    if (target.isSeen())
                        pieces[idx].markSeen();
                    if (target.hasMoved())
                        pieces[idx].markMoved();
                }
            }
        }
        return found;
    }

    /**
     * Place a piece of the given kind from stock onto the grid.
     * @param kind       The piece kind to place.
     * @param col        The column coordinate to place at.
     * @param row        The row coordinate to place at.
     * @param fromStock  True to count the piece off the remaining stock.
     * @return           True if the specified piece kind was in stock.
     */
    boolean placeKind(byte kind, byte col, byte row, boolean fromStock) {
        boolean found = false;
        for (short idx = 0; idx < pieces.length && !found; idx++) {
            GamePiece p = pieces[idx];
            // Unlike placeFromStock, this does not check stock first; placeAtSlot rejects placed
            // pieces, and the loop moves on to the next piece of the same kind.
            if (p.getKind() == kind) {
                found = placeAtSlot(idx, col, row, fromStock);
            }
        }
        return found;
    }

    /**
     * Unified placement at a specific slot index.
     * @param slot       The slot index to place.
     * @param col        The column coordinate.
     * @param row        The row coordinate.
     * @param fromStock  True to count the piece off the remaining stock.
     * @return           True if the slot was in stock and was placed.
     */
    private boolean placeAtSlot(short slot, byte col, byte row, boolean fromStock) {
        boolean success = false;
        GamePiece p = pieces[slot];
        
        if (p.isInStock()) {
            if (fromStock) {
                // When fromStock is false, the remaining count is left alone. loadSetup uses this
                // and then zeroes all counts once loading ends.
                remaining[p.getKind()]--;
            }
            pieces[slot].setInStock(false);
            p.setCol(col);
            p.setRow(row);
            // The status bar index maps grid cells to slot indices; every placement, removal and
            // flip must keep it in step, or removePieceAt will find the wrong piece.
            statusBar.getIndex().put(col, row, slot);
            success = true;
        }
        return success;
    }

    /**
     * Remove the specified piece from the board and return it to stock.
     * @param pp The piece to remove.
     * @return The removed piece or null if not found or already in stock.
     */
    GamePiece removePiece(GamePiece pp) {
        GamePiece p = null;
        if (pp != null && !pp.isInStock()) {
            remaining[pp.getKind()]++;
            pp.setInStock(true);
            p = pp;

            byte oldCol = pp.getCol(), oldRow = pp.getRow();
            // Parks the piece at column -(kind + 1), the same marker initPieces gives fresh stock,
            // so a negative column always means "not on the grid". For example, kind 0 parks at -1
            // and kind 11 at -12.
            pp.setCol((byte) -(pp.getKind() + 1));
            pp.setRow((byte) 0);
            // The index cell is cleared at the old coordinates, read before they were overwritten
            // just above; reading them afterwards would clear the parked cell instead.
            statusBar.getIndex().put(oldCol, oldRow, (short) -1);
        }
        return p;
    }

    /**
     * Remove any piece found at the given coordinates.
     * @param col     The column coordinate.
     * @param row     The row coordinate.
     * @return        The removed piece, or null if not found.
     */
    GamePiece removePieceAt(byte col, byte row) {
        GamePiece p = null;
        short foundNo = statusBar.getIndex().find(col, row);
        
        if (foundNo >= 0) {
            p = removePiece(pieces[foundNo]);
        }
        return p;
    }

    /**
     * Loads an existing setup onto the board.
     * @param setup                 The setup to load.
     * @param reverseCoordinates    True if the coordinates should be remapped.
     */
    void loadSetup(Setup setup, boolean reverseCoordinates) {
        Iterable<GamePiece> pieces = setup.getPieces();
        
        synchronized (this.canvas.lock) {
            for (GamePiece p : pieces) {
                byte col = statusBar.translate((byte) 1, p.getCol());
                byte row = statusBar.translate((byte) 2, p.getRow());
                if (reverseCoordinates) 
                {
                    // The row is remapped with the column that was just remapped, not the original
                    // one; remapCoordinate implementations see this order.
                    col = remapCoordinate((byte) 1, col, row);
                    row = remapCoordinate((byte) 2, col, row);
                }
                placeKind(p.getKind(), col, row, false);
            }
        }
        // After a load, the stock counters are forced to zero whether or not every piece was
        // placed.
        for (int i = 0; i < KIND_COUNT; i++) {
            this.remaining[i] = 0;
        }
    }

    protected void clearIndex() {
        // Clears the index cells covered by this board's area.
        for (byte x = columnMin; x <= columnMax; x++) {
            for (byte y = rowMin; y <= rowMax; y++) {
                statusBar.getIndex().put(x, y, (short) -1);
            }
        }
    }

    /**
     * Mirror placed pieces across the whole board; bit 1 of the orientation
     * flips the columns, bit 2 the rows.
     */
    void flipBoard(int orientation) {
        clearIndex();
        for (short idx = 0; idx < pieces.length; idx++) {
            if (!pieces[idx].isInStock()) {
                byte trcol = pieces[idx].getCol(), trrow = pieces[idx]
                        .getRow();
                byte col = trcol, row = trrow;
                if ((1 & orientation) > 0) {
                    // The 9 - n mirror assumes a 10 x 10 grid numbered 0 to 9: column 2 becomes 7.
                    // clearIndex only clears this board's area, so flipping into another board's
                    // area leaves stale index cells there.
                    col = (byte) (9 - trcol);
                }
                if ((2 & orientation) > 0) {
                    row = (byte) (9 - trrow);
                }
                pieces[idx].setCol(col);
                pieces[idx].setRow(row);
                statusBar.getIndex().put(col, row, idx);
                
            }
        }
    }

    protected void randomizeSetup(Graphics g) {
        // Place each piece on a randomly drawn free cell of this board's area.
        clearIndex();
        ArrayList<Point> positions = new ArrayList<Point>();
        boolean found = false;
        for (int col = columnMin; col <= columnMax; col++) {
            for (int row = rowMin; row <= rowMax; row++) {
                positions.add(new Point(col, row));
            }
        }
        // Each free cell is drawn at most once, so if the area has fewer cells than there are
        // pieces, the remaining pieces stay where they were.
        for (short idx = 0; idx < pieces.length && positions.size() > 0; idx++) {
            int foundNo = random.nextInt(positions.size());
            Point p = positions.get(foundNo);
            positions.remove(foundNo);
            if (pieces[idx].isInStock()) { found = true; } // Came from stock, so the stock panel needs a repaint.
            pieces[idx].setCol((byte) p.x);
            pieces[idx].setRow((byte) p.y);
            pieces[idx].setInStock(false);
            statusBar.getIndex().put( (byte) p.x, (byte) p.y, idx);
        }
        

        for (byte b = 0; b < KIND_COUNT; b++)
            remaining[b] = 0;
        // The stock panel is redrawn only when at least one piece came from stock, because only
        // then did its counts change.
        if (found)
            render(g);
        drawPieces(g);
    }

    protected void flipInRange(int orientation, Graphics g) {
      assert javax.swing.SwingUtilities.isEventDispatchThread();
      clearIndex();
        for (short idx = 0; idx < pieces.length; idx++) {
            if (!pieces[idx].isInStock()) {
                byte trcol = pieces[idx].getCol(), trrow = pieces[idx].getRow();
                // 1 mirrors the columns, 2 the rows, within this board's area
                byte col = (byte) ((1 == orientation) ? columnMax - trcol + columnMin : trcol);
                byte row = (byte) ((2 == orientation) ? rowMax - trrow + rowMin : trrow);
                pieces[idx].setCol(col);
                pieces[idx].setRow(row);
                statusBar.getIndex().put(col, row, idx);
            }
        }
        drawPieces(g);
    }

    /** @deprecated Use {@link #submitAt(int, int)}. */
    @Deprecated
    boolean submitLegacy(int token) {
        return submitAt(-1, token);
    }

    boolean submitAt(int slot, int token) {
        return doSubmit(slot, token, null, null);
    }

    boolean submit(String serverId, String playerId) {
        return doSubmit(-1, -1, serverId, playerId);
    }

    private boolean doSubmit(int x, int y, String serverId, String playerId) {
        statusBar.showStatus("", false, true);
        boolean incomplete = false, legacy = serverId != null;
        boolean submitOk = true;
        if (serverId == null) {
            serverId = "NONE";
        }
        
        Setup setup = new Setup(serverId, setupLevel);
        synchronized (canvas.lock) {
            // The loop stops at the first piece still in stock, and then nothing is sent; any
            // partly built setup is thrown away.
            for (short idx = 0; idx < pieces.length && !incomplete; idx++) {
                if (pieces[idx].isInStock())
                    incomplete = true;
                else {
                    GamePiece p = pieces[idx];
                    byte col = statusBar.translate((byte) 1, p.getCol());
                    byte row = statusBar.translate((byte) 2, p.getRow());
                    if (legacy) {
                        // The submitted coordinates go through the same column-then-row order as
                        // loadSetup, using the alternate mapping. Note that legacy is true exactly
                        // when a server id was given.
                        col = remapCoordinateAlt((byte) 1, col, row);
                        row = remapCoordinateAlt((byte) 2, col, row);
                    }
                    setup.add(new GamePiece(p.getKind(), col, row));
                }
            }
        }
        if (!incomplete) {
            if (legacy) {
                canvas.getCommands().submit(setup, playerId);
            }
            else {
                canvas.getCommands().submit(x, y, side, setup);
            }
        }
        else {
            this.statusBar.showError(Messages.get("SETUP_INCOMPLETE"), true);
            this.canvas.play(Sounds.BZZT);
            submitOk = false;
        }
        return submitOk;
    }

    /**
     * Return true if no piece of this board has been placed yet.
     * @return boolean True if all pieces are still in stock, false otherwise
     */
    boolean hasStock() {
        boolean valid = true;
        for (int idx = 0; idx < pieces.length && valid; idx++) {
            valid = pieces[idx].isInStock();
        }
        
        return valid;
    }

    /**
     * Return true if at least one piece is still in stock.
     */
    boolean hasRemainingPieces() {
        boolean found = false;
        for (int idx = 0; idx < pieces.length && !found; idx++) {
            found = pieces[idx].isInStock();
        }
        
        return found;
    }

    byte getRemaining(byte kind) {
        return remaining[kind];
    }

    byte getPlacedCount (byte kind) {
        // Placed count = level total minus stock. For example, with 4 pieces of a kind and 1 still
        // in stock, this gives 3.
        return (byte) (GameOptions.PIECECOUNT[setupLevel][kind] - remaining[kind]);
    }

    /**
     * Return every placed piece to stock.
     */
    void returnAllToStock() {
        for (GamePiece p : pieces) {
            removePiece(p);
        }
    }

    /**
     * Draw the selection marker.
     * @param g graphics context on which to draw the selection marker
     */
    void drawHilite(Graphics g) {
        if (g != null) {
            assert javax.swing.SwingUtilities.isEventDispatchThread();
            g.setColor(highlightColor);
            g.drawRect(hiliteX, hiliteY, hiliteWidth, hiliteHeight);
        }
    }

    /**
     * Draw the rank label of a piece.
     */
    void drawLabel(Graphics g, GamePiece p, int x, int y) {
        if (canvas.getLabelStyle() != BoardSize.None && p.getKind() < KIND_TEN) {
          assert javax.swing.SwingUtilities.isEventDispatchThread();
          g.setColor(Color.black);
            g.drawString(p.getLabel(canvas.getLabelStyle().ordinal()), x + 3, y + 12);
        }
    }

    /**
     * Kind i sits in column i % 3 and row i / 3 of the stock grid. The result is relative to the
     * buffer, so left is subtracted; for example, kind 5 is at gridLeft + 5 + 2 * 67 - left.
     */
    int columnX(byte i) {
        return gridLeft + 5 + (i % 3) * CELL_WIDTH - left;
    }

    int rowY(byte i) {
        return gridTop + 5 + (i / 3) * CELL_HEIGHT - top;
    }

    void render(Graphics g) {
        renderBoard(g, null);
    }

    /**
     * Draw this setup board to the graphics context passed.
     */
    void renderBoard(Graphics g, SetupBoard[] mine) {
        if (g != null) {
            assert javax.swing.SwingUtilities.isEventDispatchThread();
            Graphics og = buffer.getGraphics();

            og.setColor(highlightColor);
            Graphics2D gr2d = (Graphics2D) og;
            
            if (this.fillPaint == null) {
              this.fillPaint = new GradientPaint(0.0f, 0.0f, this.highlightColor,
                      0.0f, BOARD_HEIGHT, this.highlightColor.darker());
            }
            
            gr2d.setPaint(this.fillPaint);

            gr2d.fillRect(0, 0, BOARD_WIDTH, BOARD_HEIGHT);

            // The selection frame is drawn only while pieces of the selected kind are still in
            // stock. Slot and kind share the 3 x 4 layout: slot 7 is row 2, column 1.
            if (selectedSlot >= 0 && remaining[selectedSlot] > 0) {
                int selRow = selectedSlot / 3;
                int selCol = selectedSlot - selRow * 3;
                og.setColor(Color.white);
                og.drawRect(gridLeft - left + 3 + selCol * CELL_WIDTH, gridTop - top + 3 + selRow * CELL_HEIGHT, PIECE_WIDTH + 4, (PIECE_HEIGHT + 4));
            }
            CountMode countMode = canvas.getCountMode();
            og.setFont(font);
            byte last = -1;
            // Relies on the kind-grouped order from initPieces: each kind is drawn once, at its
            // first piece. If pieces of one kind were not next to each other, that kind would be
            // drawn more than once.
            for (GamePiece p : pieces) {
                byte kind = p.getKind();
                if (kind != last) {
                    last = kind;
                    byte rem = getRemaining(kind);
                    int alive = getPlacedCount(kind);
                    boolean draw = CountMode.Both == countMode || (CountMode.Dead == countMode && rem > 0)
                            || (CountMode.Live == countMode && alive > 0);
                    // In Advantage mode the placed counts of the other boards are subtracted. draw
                    // reflects only the last board subtracted, and once a count goes to zero or
                    // below the kind is hidden.
                    if (CountMode.Advantage == countMode && mine != null) {
                        for (SetupBoard other : mine) {
                            if (other != this && other != null) {
                                alive -= other.getPlacedCount(kind);
                                draw = alive > 0;
                            }
                        }
                    }

                    if (draw) {
                        og.setColor(Color.black);
                        int x = columnX(kind);
                        int y = rowY(kind);
                        int numX = x + PIECE_WIDTH + 2;
                        int numY = y + 10;
                        // The second side shows kind 11 with image 12, so pieceImages needs at
                        // least 13 entries. The local kind is bumped only after columnX and rowY
                        // have used it, so the cell position is unchanged.
                        if (11 == p.getKind() && 1 == side) {
                            // The second side shows kind 11 with the next image
                            kind++;
                        }
                        og.drawImage(canvas.pieceImages[kind], x, y, canvas);
                        drawLabel(og, p, x, y);

                        if (0 != rem || CountMode.Both == countMode
                                || CountMode.Live == countMode
                                || CountMode.Advantage == countMode) {
                            
                            if (CountMode.Dead == countMode || CountMode.Both == countMode) {
                                // Uses remaining[last] and not kind, because kind may have been
                                // bumped to 12 just above, which would be outside the 12-entry
                                // array.
                                og.drawString(String.valueOf(remaining[last]), numX, numY);
                            }
                            else
                              og.drawString(String.valueOf(alive), numX, numY);
                            if (CountMode.Both == countMode)
                              og.drawString(String.valueOf(alive), numX, numY + 20);
                        }
                    }
                }
            }

            g.drawImage(buffer, left, top, canvas);
            og.dispose();

            // Draw overlay if we're the placing side.
            if (side == canvas.getPlayerSide())
                drawHilite(g);
        }
    }

    int getOriginX() {
        return originX;
    }

    int getOriginY() {
        return originY;
    }

    protected byte getSide() {
        return side;
    }

    protected byte getColumnMin() {
        return columnMin;
    }

    protected byte getRowMin() {
        return rowMin;
    }

    protected byte getColumnMax() {
        return columnMax;
    }

    protected byte getRowMax() {
        return rowMax;
    }

    protected GameCanvas getCanvas() {
        return canvas;
    }

    byte getMaxCount(byte kind) {
        return lookupPieceCount(setupLevel, kind);
    }

    byte getStockCount(byte kind) {
        return remaining[kind];
    }

    protected void setHiliteWidth(int hiliteWidth) {
        this.hiliteWidth = hiliteWidth;
    }

    protected void setHiliteHeight(int hiliteHeight) {
        this.hiliteHeight = hiliteHeight;
    }

    protected void setRowMax(byte rowMax) {
        this.rowMax = rowMax;
    }

    protected void setRowMin(byte rowMin) {
        this.rowMin = rowMin;
    }

    protected void setColumnMax(byte columnMax) {
        this.columnMax = columnMax;
    }

    protected void setColumnMin(byte columnMin) {
        this.columnMin = columnMin;
    }

    protected void setHiliteX(int hiliteX) {
        this.hiliteX = hiliteX;
    }

    protected void setHiliteY(int hiliteY) {
        this.hiliteY = hiliteY;
    }

    protected void setFilterX(byte filterX) {
        this.filterX = filterX;
    }

    protected void setFilterY(byte filterY) {
        this.filterY = filterY;
    }

    protected void setGridOrigin(int x, int y) {
        this.gridLeft = x;
        this.gridTop = y;
    }

    protected void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    static final byte lookupPieceCount(byte setupLevel, byte kind) {
        return GameOptions.PIECECOUNT[setupLevel][kind];
    }

    private void initPieces(byte setupLevel) {
        this.setupLevel = setupLevel;
        int count = 0;
        for (byte kind = 0; kind < GameOptions.PIECECOUNT[this.setupLevel].length; kind++) {
            count += GameOptions.PIECECOUNT[this.setupLevel][kind];
        }
        // The array length is the sum of the level's counts, and slots are filled kind by kind, so
        // pieces of one kind sit next to each other. renderBoard and placeKind rely on this
        // grouping.
        pieces = new GamePiece[count];
        short slot = 0;
        // All pieces start in stock, ordered by kind
        for (byte kind = 0; kind < KIND_COUNT; kind++) {
            for (byte i = 0; i < GameOptions.PIECECOUNT[setupLevel][kind]; i++) {
                // Stock pieces get column -(kind + 1) and row 0, for example kind 3 gets column
                // -4, matching what removePiece writes later.
                setPiece(slot, (byte) (-kind - 1), (byte) 0, kind, true);
                slot++;
            }
        }
        for (byte index = 0; index < KIND_COUNT; index++) {
            remaining[index] = GameOptions.PIECECOUNT[setupLevel][index];
        }
    }

    /**
     * Piece placement UI handler.
     *
     * @param x The X position of the pointer action
     * @param y The Y position of the pointer actions
     * @param type The user action
     * @param g The graphics context to draw on.
     *
     */
    void onPointerAction(int x, int y, int type, Graphics g) {
        assert javax.swing.SwingUtilities.isEventDispatchThread();
        if (type == 1) {
            // hoverCol and hoverRow are clamped to the 3 x 4 grid below, so slot stays within 0 to
            // 11 and indexes remaining safely.
            int slot = hoverCol + hoverRow * 3;
            // Check to see if we have a piece at this slot to select
            GameOptions options = this.canvas.getOptions();
            if (remaining[slot] != 0 && (canvas.getPhase() == Phase.SETUP || statusBar.isSetupEditable() || statusBar.isRearranging())) {
                previousSelection = selectedSlot;
                // When nothing is selected (-1), this gives oldRow 0 and oldCol -1; the old frame
                // is only drawn when previousSelection is not -1.
                int oldRow = selectedSlot / 3;
                int oldCol = selectedSlot - oldRow * 3;
                selectedSlot = (byte) (hoverCol + hoverRow * 3);
                // Maximum move distance of the selected kind; -1 means the board length
                int moveCost = options.isUnlimitedMove() ? -1 : 1;
                if (8 == selectedSlot) {
                    moveCost = -1;
                } else if (selectedSlot == KIND_FOUR && options.isFourMovesTwo()) {
                    moveCost = options.isUnlimitedMove() ? -1 : 2;
                }
                else if (selectedSlot > 9) {
                    if (selectedSlot == KIND_TEN && !options.isTenMobile())
                    {
                        moveCost = 0;
                    } else if (selectedSlot == 11) {
                        moveCost = options.isElevenMobile() ? 1 : 0;
                    }
                }

                // Hilight the place where the mouse is over
                g.setColor(Color.white);
                g.drawRect(hoverCol * CELL_WIDTH + gridLeft + 3, hoverRow * CELL_HEIGHT + gridTop + 3, PIECE_WIDTH + 4, (PIECE_HEIGHT + 4));

                if (previousSelection == selectedSlot) {
                    statusBar.showMessage(GamePiece.getName(selectedSlot) + " " + Messages.get("DESELECTED") + ".", true);
                } else {
                    String move = GamePiece.getName(selectedSlot) + " " + Messages.get("SELECTED") + ".";
                    if (options.hasCosts()) {
                        move += "  " + Messages.get("COST") + ": " + (GamePiece.getCost(selectedSlot) > 0 ? Messages.get("CURRENCY_SYMBOL") + GamePiece.getCost(selectedSlot) : "---");
                    }
                    move += "  " + Messages.get("MAX_MOVE") + ": " + (moveCost == -1 ? Messages.get("BOARD_LENGTH") : "" + moveCost);

                    statusBar.showMessage(move, true);
                }
                // Clicking the selected kind again clears the selection and erases its old frame
                // in the board colour.
                if (previousSelection != -1) {
                    if (selectedSlot == previousSelection) {
                        // Cancel the selection
                        selectedSlot = -1;
                    }
                    g.setColor(highlightColor);
                    g.drawRect(oldCol * CELL_WIDTH + gridLeft + 3, oldRow * CELL_HEIGHT + gridTop + 3, PIECE_WIDTH + 4, PIECE_HEIGHT + 4);
                }
            }
        } else if (type == 2) {
            g.setColor(highlightColor);
            // Redraw the hover frame in the board colour
            g.drawRect(hoverCol * CELL_WIDTH + gridLeft + 4, hoverRow * CELL_HEIGHT + gridTop + 4, PIECE_WIDTH + 2, PIECE_HEIGHT + 2);
        }

        // Type 2 only redraws; hover tracking changes only when the pointer enters a different
        // cell. Only the upper bounds are clamped, which is safe because handleMouse allows only
        // points inside the board.
        if (type != 2 && ((x - gridLeft) / CELL_WIDTH != hoverCol
                || (y - gridTop) / CELL_HEIGHT != hoverRow)) {
            // First, erase the previous hover frame
            g.setColor(highlightColor);
            g.drawRect(hoverCol * CELL_WIDTH + gridLeft + 4, hoverRow * CELL_HEIGHT + gridTop + 4, PIECE_WIDTH + 2, PIECE_HEIGHT + 2);

            // Compute the newly hovered cell
            hoverCol = (x - gridLeft) / CELL_WIDTH;
            hoverRow = (y - gridTop) / CELL_HEIGHT;

            // Clamp to the 3 x 4 grid
            if (hoverCol > 2) {
                hoverCol = 2;
            }

            if (hoverRow > 3) {
                hoverRow = 3;
            }
            if (remaining[hoverCol + hoverRow * 3] > 0) {
                if (highlightColor == ACCENT_COLOR) {
                    g.setColor(Color.green);
                } else {
                    g.setColor(Color.black);
                }
                g.drawRect(hoverCol * CELL_WIDTH + gridLeft + 4, hoverRow * CELL_HEIGHT + gridTop + 4, PIECE_WIDTH + 2, PIECE_HEIGHT + 2);
            }
        }
    }

    private void drawDot(Graphics g, int x, int y, Color color) {
      assert javax.swing.SwingUtilities.isEventDispatchThread();
      int dotSize = 16;
        int edgePad = 2;
        // Lower-right corner
        x += PIECE_WIDTH - dotSize - edgePad;
        y += PIECE_HEIGHT - dotSize - edgePad;
        g.setColor(color);
        Graphics2D g2d = (Graphics2D) g;
        Composite comp = g2d.getComposite();
        g2d.setComposite(AlphaComposite.Src);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.fillArc(x, y, dotSize, dotSize, 0, 360);
        g2d.setComposite(comp);
    }
    static int computePixelX(int col, int originX) {
        // Grid cells are 49 x 50 pixels, which is one pixel more than a piece in each direction,
        // plus a 1-pixel offset from the origin.
        return col * 49 + originX + 1;
    }
    static int computePixelY(int row, int originY) {
        return row * 50 + originY + 1;
    }
    int toPixelX(int col) 
    {
        return computePixelX(col, originX);
    }

    int toPixelY(int row) 
    {
        return computePixelY(row, originY);
    }

    /**
     * Draw one of the grid positions.
     */
    private void drawPieceAt(Graphics graphics, short index) 
    {
        drawPieceGraphic(graphics, this.pieces[index]);
    }

    private void drawPieceGraphic(Graphics g, GamePiece p) {
        assert javax.swing.SwingUtilities.isEventDispatchThread();
        if (!p.isInStock()) {
            GameOptions options = this.canvas.getOptions();

            boolean decorated = false;
            Image im = canvas.backImages[side];
            // On the current player's side the pieces are visible
            if (side == canvas.getPlayerSide() ||
                options.revealsAll() ||
                options.revealsElevens() && 11 == p.getKind()
                || options.revealsSeen() && p.isSeen()
                ||
               (canvas.isInPlay()
               && !options.hidesReveals()
               && statusBar.isRevealed(side, p.getCol(), p.getRow()))) {

                byte kindDst = p.getKind();

                // The second side shows kind 11 with the next image
                if (1 == side && 11 == kindDst) {
                    kindDst++;
                }

                im = canvas.pieceImages[kindDst];

                // Piece decoration
                decorated = true;
            }
            // A stocked piece keeps a negative column (minus kind minus one), so this test also
            // keeps parked pieces off the grid.
            if (p.getCol() >= 0) {
                int x = toPixelX(p.getCol());
                int y = toPixelY(p.getRow());
                if (g != null)
                    {
                    g.drawImage(im, x, y, canvas);
                    if (decorated) {
                        drawLabel(g, p, x, y);
                    }
                    if (showSeen && side == canvas.getPlayerSide() && p.isSeen()) {
                        int scale = 15;
                        // Upper-right corner
                        int sx = x + PIECE_WIDTH - scale - 1;
                        int sy = y + 1;
                        int h = scale;
                        int w = scale;
                        g.setColor(Color.black);
                        g.fillRect(sx, sy, w, h);
                        g.setColor(Color.white);
                        String symbol = Messages.get("SEEN_SYM");
                        g.drawString(symbol, sx + 3, sy + 15 - 2);
                    }
                    if (showMoved && p.hasMoved()) {
                        int scale = 16;
                        // Lower-left corner
                        int mx = x + 1;
                        int my = y + 47 - scale - 2;
                        int h = scale;
                        int w = scale;
                        g.setColor(Color.black);
                        g.fillRect(mx, my, w, h);
                        g.setColor(Color.white);
                        String symbol = Messages.get("MOVED_SYM");
                        g.drawString(symbol, mx + 2, my + 16 - 3);
                    }
                    if (decorated && side != canvas.getPlayerSide()) {
                        drawDot(g, x, y, highlightColor);
                    }
                    
                }
            }
        }
    }
    /**
     * Draw a setup's placed pieces.
     */
    void drawPieces(Graphics g) {
      assert javax.swing.SwingUtilities.isEventDispatchThread();
      if (side == canvas.getPlayerSide()) 
        {
        drawHilite(g);
        }

      GameOptions options = this.canvas.getOptions();

      // The other side's setup stays hidden during the setup phase
      if (side != canvas.getPlayerSide() && Phase.SETUP == canvas.getPhase()
           && (0 != setupLevel || options.revealsElevens() ||  options.revealsAll() )) {
          return;
      }

      g.setFont(font);
      for (GamePiece p : pieces) {
        drawPieceGraphic(g, p);
      }
      // The status bar is refreshed after every full redraw of the pieces.
      this.statusBar.refresh(true);
    
    }

    boolean isInBounds(byte col, byte row) {
        return col <= columnMax && col >= columnMin
                && row <= rowMax && row >= rowMin;
    }

}
