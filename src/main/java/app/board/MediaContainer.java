package app.board;

/**
 * A component that media is loaded for. The loader reports its progress to it.
 */
public interface MediaContainer
{
	/**
	 * Called by the loader after each step.
	 *
	 * @param done the steps finished so far
	 * @param total the steps expected in all
	 */
	void mediaProgress(int done, int total);
}
