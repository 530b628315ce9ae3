package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.metaforge.olg.ws.GamePiece;
import com.metaforge.util.Messages;

import standin.GameServer;

/** J13: the server's status, info, board, change, refresh and command messages. */
class ServerMessagesTest
{
	@TempDir
	Path data;
	final Harness[] p = new Harness[3];

	@Test
	void serverMessagesReachTheirViews() throws Exception
	{
		GameServer server = Harness.server(data);
		try
		{
			Seats.seat(server, p, "xena", "yuri");
			Seats.play(p[0], p[1]);
			Harness h = p[0];
			send(h, 115, "Hold on");
			assertEquals("Hold on", Seats.line(h, "status"));
			send(h, 120, "Restart soon");
			assertEquals("Restart soon", Seats.line(h, "message"));
			Harness.until("info in chat", () -> Seats.chat(h).contains("SYSTEM: Restart soon"));

			send(h, 33, "5 1|0,0,9,2;11,3,9,0|8,4,0,1");
			assertEquals(List.of("0,0,9 moved", "11,3,9"), placed(h, 0));
			assertEquals(List.of("8,4,0 seen"), placed(h, 1));

			send(h, 66, "6 0|0 9 0 8|0 8 1");
			MoveArrow arrow = (MoveArrow) Seats.field(h.canvas.boardView, "arrow");
			assertEquals("0 9 0 8", arrow.fromX + " " + arrow.fromY + " " + arrow.toX + " " + arrow.toY);
			assertEquals("Marshal x Scout: yuri " + Messages.get("LOSES"), Seats.line(h, "message"));

			send(h, 74, "7 0|0,0,8,2|");
			assertEquals(List.of("0,0,8 moved"), placed(h, 0));
			assertEquals(List.of(), placed(h, 1));

			send(h, 112, "4 go now");
			assertEquals("go now", Seats.key(h, KeyEvent.VK_F4));
			p[2] = Harness.client(server, "user=zed", "table=2");
			assertEquals(Phase.CLOSED, p[2].canvas.getPhase());
			send(p[2], 112, "5 late");
			assertNull(p[2].canvas.getRoom().getCommand(5));
		}
		finally
		{
			Seats.close(server, p);
		}
	}

	private static void send(Harness h, int type, String text) throws Exception
	{
		Harness.onEdt(() -> {
			h.canvas.getSession().dispatch((byte) type, text);
			return null;
		});
	}

	private static List<String> placed(Harness h, int side)
	{
		List<String> out = new ArrayList<String>();
		for (GamePiece g : h.canvas.slots[side].pieces)
			if (!g.isInStock())
				out.add(g.getKind() + "," + g.getCol() + "," + g.getRow() + (g.hasMoved() ? " moved" : "") + (g.isSeen() ? " seen" : ""));
		return out;
	}
}
