/*
 * Plays seated games and checks the turn actions. A draw or break request opens a modal dialog at
 * the opponent, whose answer returns as a message line. Break minutes are clamped and requests are
 * limited, and in a money game captures earn money that buys lost pieces back. Buttons are pressed
 * later and dialogs awaited, since modal dialogs block the event thread.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import com.metaforge.util.Messages;

/** Break, draw and buy, which only the player to move may do. */
class TurnActionsTest extends Harness.Table
{
	@Test
	void requestsReachTheOpponentWhoAnswers() throws Exception
	{
		seat("quin", "rae");
		Harness.play(p[0], p[1]);
		GameWindow quin = p[0].canvas.window;
		// Rae's Cancel rejects the draw, which quin then sees as a message from rae.
		assertEquals("quin: " + Messages.get("DRAW_REQUEST"), request(quin.drawButton, "quin:", "Cancel"));
		Harness.until("draw rejected", () -> ("rae: " + Messages.get("DRAW_REJECTED")).equals(p[0].line("message")));

		request(quin.breakButton, "quin:", "OK");
		Harness.until("break on", () -> Messages.get("RESUME").equals(quin.breakButton.getText()));
		// 3 minutes is what a request gets when the chat field holds no usable number, as the next
		// test shows with x.
		Harness.until("break told", () -> p[1].line("message").endsWith(": 3 " + Messages.get("MINUTES")));

		// fire bypasses the button's enabled state, so the out-of-turn refusal itself is checked.
		fire(p[1].canvas.window.breakButton);
		assertEquals(Messages.get("CANT_REQUEST_BREAK") + ": " + Messages.get("ITS_NOT_YOUR_TURN"), p[1].line("message"));
	}

	@Test
	void breakMinutesAreClampedAndRequestsLimited() throws Exception
	{
		seat("sam", "tia");
		Harness.play(p[0], p[1]);
		GameWindow sam = p[0].canvas.window;
		// Each row holds the text typed in the chat field, the minutes the request carries, and
		// the chat text left after. 90 clamps to 60 and 0 to 1, both consumed, while x is no
		// number and stays.
		String[][] minutes = {{"90", "60", ""}, {"0", "1", ""}, {"x", "3", "x"}};
		for (String[] m : minutes)
		{
			Harness.edt(() -> sam.chatField.setText(m[0]));
			assertTrue(request(sam.breakButton, "sam:", "Cancel").contains(": " + m[1] + " " + Messages.get("MINUTES")));
			assertEquals(m[2], Harness.onEdt(sam.chatField::getText));
		}
		// Three breaks have been asked, so a fourth is refused.
		refused(p[0], sam.breakButton, "NO_MORE_BREAK_ALLOWED");
		// Six draw requests pass before the seventh is refused.
		for (int i = 0; i < 6; i++)
			request(sam.drawButton, "sam:", "Cancel");
		refused(p[0], sam.drawButton, "NO_MORE_DRAW_ALLOWED");
	}

	@Test
	void moneyGameShowsMoneyAndBuy() throws Exception
	{
		join("user=ivy", "table=1", "flags=2");
		seat("joe");
		pick(p[0], 0);
		arrange(p[0], 8, 0, 6);
		arrange(p[1], 9, 9, 6, 0, 9, 7);
		Harness.until("play", () -> p[0].canvas.isInPlay() && p[1].canvas.isInPlay());
		GameWindow ivy = p[0].canvas.window;
		GameWindow joe = p[1].canvas.window;
		assertTrue(shows(ivy, Messages.get("MONEY") + ": $0"));
		assertTrue(ivy.buyButton.isShowing());
		assertTrue(joe.buyButton.isShowing());
		fire(joe.buyButton);
		assertEquals(Messages.get("CANNOT_BUY") + ". " + Messages.get("ITS_NOT_YOUR_TURN") + ".", p[1].line("message"));
		Harness.press(ivy.buyButton);
		assertTrue(ivy.board.isBuyMode());
		assertFalse(ivy.drawButton.isEnabled() || ivy.breakButton.isEnabled());
		assertEquals(0, p[0].canvas.slots[0].getRemaining(p[0].canvas.slots[0].getSelectedSlot()));
		// Kind 0 has none remaining, so pressing a square buys nothing and both buy mode and the
		// turn stay.
		p[0].square(4, 4);
		assertTrue(ivy.board.isBuyMode() && p[0].canvas.isMyTurn(), "a kind with none lost is not bought");
		Harness.press(ivy.buyButton);
		assertTrue(ivy.drawButton.isEnabled() && ivy.breakButton.isEnabled());

		move(p[0], p[1], 0, 6, 0, 3);
		// The money line shows the player's own sum; the opponent's window shows it under the
		// player's name.
		Harness.until("ivy earns the 9", () -> shows(ivy, Messages.get("MONEY") + ": $3") && shows(joe, "ivy $3"));
		move(p[1], p[0], 9, 7, 9, 6);
		Harness.until("joe earns the 8", () -> shows(joe, Messages.get("MONEY") + ": $4") && shows(ivy, "joe $4"));
		Harness.press(ivy.buyButton);
		pick(p[0], 8);
		p[0].square(4, 4);
		Harness.until("refused", () -> "Not enough money".equals(p[0].line("status")));
		assertEquals(1, p[0].canvas.slots[0].getRemaining((byte) 8));
		// The refused buy keeps ivy's 8 in stock, puts nothing on joe's board at (5, 5) and leaves
		// ivy's $3.
		assertEquals(-1, p[1].canvas.boardView.getIndex().find((byte) 5, (byte) 5));
		assertTrue(shows(ivy, Messages.get("MONEY") + ": $3"));

		move(p[0], p[1], 1, 6, 1, 5);
		Harness.press(joe.buyButton);
		pick(p[1], 9);
		p[1].square(4, 4);
		// The 9 costs the 3 it earned: 4 - 3 = 1.
		Harness.until("joe pays for the 9", () -> shows(joe, Messages.get("MONEY") + ": $1") && shows(ivy, "joe $1"));
		Harness.until("placed", () -> p[1].canvas.slots[1].getRemaining((byte) 9) == 0);

		// Pressing joe's money button addresses the next chat line privately to joe.
		Harness.press(ivy, "joe $1");
		p[0].say("psst");
		Harness.until("private to joe", () -> p[1].chat().contains("* ivy: psst"));
		Harness.edt(() -> ivy.updateLabels(Locale.getDefault()));
		assertTrue(shows(ivy, Messages.get("MONEY") + ": $3") && ivy.buyButton.isShowing(), "relabelling keeps the money and the game card");
	}

	/** Presses the kind in the player's own stock panel. */
	private static void pick(Harness h, int kind) throws Exception
	{
		SetupBoard own = h.canvas.slots[h.canvas.getPlayerSide()];
		Harness.pressAt(h.canvas.boardView, own.getLeft() + own.columnX((byte) kind) + 20, own.getTop() + own.rowY((byte) kind) + 20);
	}

	private static boolean shows(GameWindow w, String text)
	{
		// True when a showing button or label carries exactly this text.
		return Harness.all(w, AbstractButton.class).stream().anyMatch(b -> b.isShowing() && b.getText().equals(text))
				|| Harness.all(w, JLabel.class).stream().anyMatch(l -> l.isShowing() && l.getText().equals(text));
	}

	/** Requests once enabled, confirms, and answers the opponent's dialog; returns its title. */
	private static String request(AbstractButton button, String from, String answer) throws Exception
	{
		Harness.until("button enabled", button::isEnabled);
		// The confirmation is armed before the press and the press is queued for later, since the
		// modal dialogs would otherwise block this thread.
		Harness.answerNextDialog("OK");
		Harness.pressLater(button);
		// Waits for the opponent's modal dialog whose title names the requester.
		Dialog d = (Dialog) Harness.showing(w -> Harness.modal(w) && ((Dialog) w).getTitle().contains(from));
		Harness.pressLater(Harness.find(d, answer));
		Harness.until("dialog closed", () -> !d.isShowing());
		return d.getTitle();
	}

	private static void refused(Harness h, AbstractButton button, String key) throws Exception
	{
		Harness.until("button enabled", button::isEnabled);
		Harness.pressLater(button);
		Harness.until(key, () -> Messages.get(key).equals(h.line("message")));
	}

	/** Fires the button's action as its click would, even while the button is disabled. */
	private static void fire(AbstractButton b) throws Exception
	{
		Harness.edt(() -> {
			for (ActionListener l : b.getActionListeners())
				l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getText()));
		});
	}
}
