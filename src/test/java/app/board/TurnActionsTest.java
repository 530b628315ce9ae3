package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.metaforge.util.Messages;

import standin.GameServer;

/** J7 and J8: break, draw and buy, which only the player to move may do. */
class TurnActionsTest
{
	@TempDir
	Path data;
	final Harness[] p = new Harness[2];

	@Test
	void requestsReachTheOpponentWhoAnswers() throws Exception
	{
		GameServer server = Harness.server(data);
		try
		{
			Seats.seat(server, p, "quin", "rae");
			Seats.play(p);
			GameWindow quin = p[0].canvas.window;
			assertEquals("quin: " + Messages.get("DRAW_REQUEST"), request(quin.drawButton, "quin:", "Cancel"));
			Harness.until("draw rejected", () -> ("rae: " + Messages.get("DRAW_REJECTED")).equals(Seats.line(p[0], "message")));

			request(quin.breakButton, "quin:", "OK");
			Harness.until("break on", () -> Messages.get("RESUME").equals(quin.breakButton.getText()));
			Harness.until("break told", () -> Seats.line(p[1], "message").endsWith(": 3 " + Messages.get("MINUTES")));

			Seats.fire(p[1].canvas.window.breakButton);
			assertEquals(Messages.get("CANT_REQUEST_BREAK") + ": " + Messages.get("ITS_NOT_YOUR_TURN"), Seats.line(p[1], "message"));
		}
		finally
		{
			Seats.close(server, p);
		}
	}

	@Test
	void breakMinutesAreClampedAndRequestsLimited() throws Exception
	{
		GameServer server = Harness.server(data);
		try
		{
			Seats.seat(server, p, "sam", "tia");
			Seats.play(p);
			GameWindow sam = p[0].canvas.window;
			String[][] minutes = {{"90", "60", ""}, {"0", "1", ""}, {"x", "3", "x"}};
			for (String[] m : minutes)
			{
				Harness.onEdt(() -> {
					sam.chatField.setText(m[0]);
					return null;
				});
				assertTrue(request(sam.breakButton, "sam:", "Cancel").contains(": " + m[1] + " " + Messages.get("MINUTES")));
				assertEquals(m[2], Harness.onEdt(sam.chatField::getText));
			}
			refused(p[0], sam.breakButton, "NO_MORE_BREAK_ALLOWED");
			for (int i = 0; i < 6; i++)
				request(sam.drawButton, "sam:", "Cancel");
			refused(p[0], sam.drawButton, "NO_MORE_DRAW_ALLOWED");
		}
		finally
		{
			Seats.close(server, p);
		}
	}

	@Test
	void moneyGameShowsMoneyAndBuy() throws Exception
	{
		GameServer server = Harness.server(data);
		try
		{
			p[0] = Harness.client(server, "user=ivy", "table=1", "flags=2");
			Seats.seat(server, p, null, "joe");
			Seats.play(p[0], p[1]);
			GameWindow ivy = p[0].canvas.window;
			GameWindow joe = p[1].canvas.window;
			assertTrue(Seats.all(ivy, JLabel.class).stream().anyMatch(l -> l.isShowing() && l.getText().equals(Messages.get("MONEY") + ": $0")));
			assertTrue(ivy.buyButton.isShowing());
			assertTrue(joe.buyButton.isShowing());
			Seats.fire(joe.buyButton);
			assertEquals(Messages.get("CANNOT_BUY") + ". " + Messages.get("ITS_NOT_YOUR_TURN") + ".", Seats.line(p[1], "message"));
			Harness.onEdt(() -> {
				ivy.buyButton.doClick();
				return null;
			});
			assertTrue(ivy.board.isBuyMode());
		}
		finally
		{
			Seats.close(server, p);
		}
	}

	/** Requests once enabled, confirms, and answers the opponent's dialog; returns its title. */
	private static String request(AbstractButton button, String from, String answer) throws Exception
	{
		Harness.until("button enabled", button::isEnabled);
		Harness.answerNextDialog("OK");
		Seats.click(button);
		return Seats.reply(from, answer);
	}

	private static void refused(Harness h, AbstractButton button, String key) throws Exception
	{
		Harness.until("button enabled", button::isEnabled);
		Seats.click(button);
		Harness.until(key, () -> Messages.get(key).equals(Seats.line(h, "message")));
	}
}
