package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.metaforge.util.Messages;

import standin.GameServer;

/** J9: Exit in setup leaves the table, Forfeit in play loses, Exit after the end closes. */
class LeaveTest
{
	@TempDir
	Path data;
	final Harness[] p = new Harness[3];

	@Test
	void exitForfeitAndClose() throws Exception
	{
		GameServer server = Harness.server(data);
		try
		{
			Seats.seat(server, p, "uma", "vic");
			Harness.answerNextDialog("OK");
			Seats.click(Harness.find(p[0].canvas.window, Messages.get("EXIT_GAME")));
			Harness.until("left", () -> p[0].canvas.window == null && p[0].canvas.getPhase() == Phase.CLOSED);
			Harness.until("other told", () -> p[1].canvas.window == null
					&& ("uma " + Messages.get("LEFT_THE_GAME")).equals(Seats.line(p[1], "message")));

			p[2] = Harness.client(server, "user=wes", "table=1");
			Harness.until("table free", () -> p[2].canvas.getPlayerSide() == 1 && p[1].canvas.window != null);
			Seats.play(p[1], p[2]);
			Harness.answerNextDialog("OK");
			Seats.click(Harness.find(p[2].canvas.window, Messages.get("FORFEIT")));
			for (Harness h : new Harness[]{p[1], p[2]})
				Harness.until("game over", () -> h.canvas.isFinished()
						&& Seats.line(h, "message").endsWith("vic " + Messages.get("WINS")));

			AbstractButton exit = Harness.find(p[1].canvas.window, Messages.get("EXIT_GAME"));
			assertNotNull(exit, "Exit Game button after the end");
			Harness.answerNextDialog("OK");
			Seats.click(exit);
			Harness.until("closed after the end", () -> p[1].canvas.window == null);
			assertEquals(Phase.CLOSED, p[1].canvas.getPhase());
		}
		finally
		{
			Seats.close(server, p);
		}
	}
}
