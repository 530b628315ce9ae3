/*
 * Runnable that can update a piece's text and repaint it, set up with setText and setRepaint
 * before it runs.
 */
package app.board;

import com.metaforge.util.StringUtil;

class RepaintTask implements Runnable
{
	private boolean repaint;
	private String text;
	final Piece target;
	RepaintTask(Piece target)
	{
		this.target = target;
		// By default it repaints and sets no text.
		repaint = true;
		text = null;
	}

	void setText(String text)
	{
		this.text = text;
	}

	void setRepaint(boolean repaint)
	{
		this.repaint = repaint;
	}

	public void run()
	{
		// Null or empty text leaves the piece's text untouched; text is applied before the repaint
		// so the repaint shows it.
		if (!StringUtil.isEmpty(text))
		{
			target.updateText(text);
		}
		if (repaint)
		{
			target.repaint();
		}
	}
}
