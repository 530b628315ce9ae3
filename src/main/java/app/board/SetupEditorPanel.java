package app.board;

import com.metaforge.olg.ws.GamePiece;
import com.metaforge.olg.ws.Setup;
import com.metaforge.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Edits the named setups of the setup file (a properties file of {@code name=<setup text>}
 * lines, given as a file path or URL): a combo picks a setup, its four rows show on a
 * SetupEditorBoard, a click steps a square to the next kind (with the clear box: takes the piece
 * off). Edits go back into the setup when another is picked or the editing finishes;
 * a local file is then saved.
 */
class SetupEditorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/** The setup file used when no setup path is given. */
	static final String DEFAULT_SETUP_PATH = "setups.properties";
	/** The absolute row of side 0 that shows as the editor's first row. */
	private static final int FIRST_ROW = 6;
	private static final int PIECE_TOTAL = 40;

	private final Window window;
	private final Image[] flagImages;
	private final String gameName;
	private final Map<String, Setup> setups = new TreeMap<String, Setup>();
	private String setupPath = DEFAULT_SETUP_PATH;
	private String current;
	private boolean boardEdited;
	private boolean changed;
	private SetupEditorBoard board;
	private BoardComponent boardComponent;
	private JComboBox<String> nameBox;
	private JCheckBox clearBox;
	private final ActionListener nameListener = event -> showSetup((String) nameBox.getSelectedItem());
	private final ItemListener clearListener = event -> board.setMode(clearBox.isSelected() ? SetupEditorBoard.MODE_CLEAR : SetupEditorBoard.MODE_CYCLE);
	private final MouseAdapter clickListener = new MouseAdapter()
	{
		@Override
		public void mousePressed(MouseEvent event)
		{
			byte row = (byte) (event.getY() / SetupEditorBoard.CELL_SIZE);
			byte col = (byte) (event.getX() / SetupEditorBoard.CELL_SIZE);
			if (current != null && board.click(row, col))
			{
				boardEdited = true;
				updateStatus();
				boardComponent.repaint();
			}
		}
	};

	SetupEditorPanel(Window window, Image[] flagImages, String gameName)
	{
		super(new BorderLayout(4, 4));
		this.window = window;
		this.flagImages = flagImages;
		this.gameName = gameName;
	}

	/**
	 * Builds the name combo, the board and the clear box.
	 */
	void initialize()
	{
		board = new SetupEditorBoard();
		board.setEnabled(false);
		boardComponent = new BoardComponent(board);
		boardComponent.addMouseListener(clickListener);
		nameBox = new JComboBox<String>();
		nameBox.addActionListener(nameListener);
		clearBox = new JCheckBox(Messages.get("CLEAR"));
		clearBox.addItemListener(clearListener);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel title = new JLabel(gameName != null ? gameName : "");
		if (flagImages != null && flagImages.length > 0 && flagImages[0] != null)
		{
			title.setIcon(new ImageIcon(flagImages[0]));
			window.setIconImage(flagImages[0]);
		}
		top.add(title);
		top.add(nameBox);
		top.add(clearBox);
		add(top, BorderLayout.NORTH);
		add(boardComponent, BorderLayout.CENTER);
	}

	/**
	 * Sets the setup file: a file path or a URL.
	 */
	void setSetupPath(String path)
	{
		setupPath = path;
	}

	/**
	 * Reads the setups from the setup path.
	 *
	 * @return true when setups were loaded, false when the file holds none
	 * @throws IOException when the path can't be read or holds a setup that isn't one
	 */
	boolean loadSetups(boolean createIfMissing) throws IOException
	{
		Map<String, Setup> loaded = new TreeMap<String, Setup>();
		File file = localFile();
		try (InputStream in = file != null ? openFile(file) : new URL(setupPath).openStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				int split = line.indexOf('=');
				if (line.trim().startsWith("#") || split < 0)
					continue;
				String name = line.substring(0, split).trim();
				try
				{
					loaded.put(name, Setup.parse(line.substring(split + 1).trim()));
				}
				catch (IllegalArgumentException e)
				{
					throw new IOException("Setup '" + name + "' in " + setupPath + ": " + e.getMessage(), e);
				}
			}
		}
		setups.clear();
		setups.putAll(loaded);
		current = null;
		changed = false;
		nameBox.removeActionListener(nameListener);
		nameBox.removeAllItems();
		for (String name : setups.keySet())
			nameBox.addItem(name);
		nameBox.addActionListener(nameListener);
		showSetup(setups.isEmpty() ? null : setups.keySet().iterator().next());
		return !setups.isEmpty();
	}

	/**
	 * Writes the board back into the current setup and saves a local setup file when something
	 * changed.
	 */
	void finishEditing()
	{
		storeBoard();
		File file = localFile();
		if (!changed || file == null)
			return;
		try
		{
			save(file);
			changed = false;
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(window, e.getMessage(), Messages.get("SETUP_EDITOR"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Drops the listeners and disposes the window.
	 */
	void release()
	{
		if (nameBox != null)
		{
			nameBox.removeActionListener(nameListener);
			clearBox.removeItemListener(clearListener);
			boardComponent.removeMouseListener(clickListener);
		}
		window.dispose();
	}

	/**
	 * Stores the current board, then shows the named setup (none: an empty, disabled board).
	 */
	private void showSetup(String name)
	{
		storeBoard();
		current = name;
		board.refresh();
		Setup setup = name != null ? setups.get(name) : null;
		if (setup != null)
		{
			for (GamePiece piece : setup.getPieces())
			{
				byte row = (byte) (piece.getRow() >= FIRST_ROW ? piece.getRow() - FIRST_ROW : piece.getRow());
				if (board.isValidCell(row, piece.getCol()))
					board.place(row, piece.getCol(), piece.getKind());
			}
		}
		board.setEnabled(setup != null);
		boardEdited = false;
		updateStatus();
		boardComponent.repaint();
	}

	/**
	 * Turns an edited board into the current setup (rows 6..9, the setup's level kept).
	 */
	private void storeBoard()
	{
		if (current == null || !boardEdited)
			return;
		Setup setup = new Setup(current, setups.get(current).getLevel());
		for (byte row = 0; row < SetupEditorBoard.ROWS; row++)
			for (byte col = 0; col < SetupEditorBoard.COLUMNS; col++)
			{
				short kind = board.getCellValue(row, col);
				if (kind >= 0)
					setup.add(new GamePiece((byte) kind, col, (byte) (row + FIRST_ROW)));
			}
		setups.put(current, setup);
		boardEdited = false;
		changed = true;
	}

	private void updateStatus()
	{
		board.setStatus(current == null ? Messages.get("NO_SETUPS")
				: current + ": " + board.countPieces() + "/" + PIECE_TOTAL);
	}

	private void save(File file) throws IOException
	{
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
		{
			writer.write("# " + gameName + "\n");
			for (Map.Entry<String, Setup> entry : setups.entrySet())
				writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
		}
	}

	/**
	 * The setup path as a local file (a plain path or a file: URL); null for another URL.
	 */
	private File localFile()
	{
		try
		{
			URL url = new URL(setupPath);
			return "file".equals(url.getProtocol()) ? new File(url.toURI()) : null;
		}
		catch (IOException | URISyntaxException e)
		{
			// Not a URL: a plain file path.
			return new File(setupPath);
		}
	}

	private static InputStream openFile(File file) throws IOException
	{
		if (!file.isFile())
			throw new FileNotFoundException("Setup file not found: " + file.getPath());
		return Files.newInputStream(file.toPath());
	}


	/**
	 * Paints the board with its status line below.
	 */
	private static final class BoardComponent extends JComponent
	{
		private static final long serialVersionUID = 1L;
		private final SetupEditorBoard board;

		BoardComponent(SetupEditorBoard board)
		{
			this.board = board;
			setPreferredSize(new Dimension(SetupEditorBoard.COLUMNS * SetupEditorBoard.CELL_SIZE + 1,
					SetupEditorBoard.ROWS * SetupEditorBoard.CELL_SIZE + SetupEditorBoard.STATUS_HEIGHT));
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			board.paint(g);
		}
	}
}
