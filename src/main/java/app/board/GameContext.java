package app.board;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JApplet;

/**
 * What the windows and panels ask of the running game; the canvas implements it.
 */
interface GameContext
{
	JApplet getApplet();

	Piece getBoard();

	BaseCommands getCommands();

	/** The current board view. */
	Piece getCurrent();

	Component getDisplay();

	Frame getFrame();

	int getGameNumber();

	Phase getPhase();

	byte getPlayerSide();

	AbstractRoom getRoom();

	BaseGame getSession();

	String getSetupPath();

	GameSettings getSettings();

	boolean isApplet();

	void showMessage(String message);
}
