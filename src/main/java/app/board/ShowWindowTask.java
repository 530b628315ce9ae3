/*
 * Runnable that makes the given registration dialog visible when run; the canvas is only stored.
 */
package app.board;

class ShowWindowTask implements Runnable
{
	final RegistrationDialog window;
	final GameCanvas canvas;
	ShowWindowTask(GameCanvas canvas, RegistrationDialog window)
	{
		this.canvas = canvas;
		this.window = window;
	}
	public void run()
	{
		window.setVisible(true);
	}
}
