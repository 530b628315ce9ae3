/*
 * Sends raw server messages by numeric code to a seated player's client and checks where each one
 * lands: the status line, the message line and chat, board pieces, an attack with its arrow and
 * result, a removal, and a command bound to a function key. placed lists a side's on-board pieces
 * as kind, column and row, with moved and seen marks.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.metaforge.olg.ws.GamePiece;
import com.metaforge.util.Messages;

/** The server's status, info, board, change, refresh and command messages. */
class ServerMessagesTest extends Harness.Table
{
	@Test
	void serverMessagesReachTheirViews() throws Exception
	{
		seat("xena", "yuri");
		Harness.play(p[0], p[1]);
		Harness h = p[0];
		h.send(115, "Hold on");
		assertEquals("Hold on", h.line("status"));
		h.send(120, "Restart soon");
		assertEquals("Restart soon", h.line("message"));
		Harness.until("info in chat", () -> h.chat().contains("SYSTEM: Restart soon"));

		// Here the fourth field 2 shows as moved, 1 as seen and 0 as neither.
		h.send(33, "5 1|0,0,9,2;11,3,9,0|8,4,0,1");
		assertEquals(List.of("0,0,9 moved", "11,3,9"), placed(h, 0));
		assertEquals(List.of("8,4,0 seen"), placed(h, 1));

		h.send(66, "6 0|0 9 0 8|0 8 1");
		MoveArrow arrow = (MoveArrow) Harness.field(h.canvas.boardView, "arrow");
		assertEquals("0 9 0 8", arrow.fromX + " " + arrow.fromY + " " + arrow.toX + " " + arrow.toY);
		assertEquals("Marshal x Scout: yuri " + Messages.get("LOSES"), h.line("message"));

		h.send(74, "7 0|0,0,8,2|");
		assertEquals(List.of("0,0,8 moved"), placed(h, 0));
		assertEquals(List.of(), placed(h, 1));

		h.send(112, "4 go now");
		assertEquals("go now", h.key(KeyEvent.VK_F4));
		// zed's client at table 2 stays CLOSED, and a command sent there is not stored.
		join("user=zed", "table=2");
		assertEquals(Phase.CLOSED, p[2].canvas.getPhase());
		p[2].send(112, "5 late");
		assertNull(p[2].canvas.getRoom().getCommand(5));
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
