/*
 * Takes one table through three exits. uma confirms Exit during setup, which closes her window and
 * tells vic. wes then takes the free seat and forfeits in play, so vic wins. Finally vic presses
 * the button again after the end, which closes his window.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import com.metaforge.util.Messages;

/** Exit in setup leaves the table, Forfeit in play loses, Exit after the end closes. */
class LeaveTest extends Harness.Table
{
	@Test
	void exitForfeitAndClose() throws Exception
	{
		seat("uma", "vic");
		// The answer is queued before the press, because the press opens a confirmation dialog.
		Harness.answerNextDialog("OK");
		Harness.pressLater(Harness.find(p[0].canvas.window, Messages.get("EXIT_GAME")));
		Harness.until("left", () -> p[0].canvas.window == null && p[0].canvas.getPhase() == Phase.CLOSED);
		Harness.until("other told", () -> p[1].canvas.window == null
				&& ("uma " + Messages.get("LEFT_THE_GAME")).equals(p[1].line("message")));

		seat("wes");
		Harness.until("table free", () -> p[2].canvas.getPlayerSide() == 1 && p[1].canvas.window != null);
		Harness.play(p[1], p[2]);
		Harness.answerNextDialog("OK");
		Harness.pressLater(Harness.find(p[2].canvas.window, Messages.get("FORFEIT")));
		for (Harness h : new Harness[]{p[1], p[2]})
			Harness.until("game over", () -> h.canvas.isFinished()
					&& h.line("message").endsWith("vic " + Messages.get("WINS")));

		assertTrue(p[1].canvas.window.breakButton.isShowing(), "the game card stays after the end");
		// After the end, the button found by the FORFEIT label acts as an exit: confirming it
		// closes vic's window and the phase becomes CLOSED.
		AbstractButton exit = Harness.find(p[1].canvas.window, Messages.get("FORFEIT"));
		Harness.answerNextDialog("OK");
		Harness.pressLater(exit);
		Harness.until("closed after the end", () -> p[1].canvas.window == null);
		assertEquals(Phase.CLOSED, p[1].canvas.getPhase());
	}
}
