/*
 * Drives joining against a running test server. In the first test, a setup name is stored for ann
 * over a raw socket before she is seated; ann and ben must then reach the setup phase and see each
 * other's names and that setup name, and a third user, cal, becomes a watcher whom both players
 * are told about. The second test calls tryJoin directly on the event thread to check refusals and
 * acceptances by seat and by flags.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.metaforge.util.Messages;

import standin.GameServer;

/** Joining a table, and GameRoom.tryJoin's checks. */
class JoinTest extends Harness.Table
{
	@Test
	void seatsTwoPlayersWithTheirSetupNamesAndTellsOfAWatcher() throws Exception
	{
		// Stored before seating, so ann's setup list should already hold the name; the check below
		// expects it at index 0 of 25 entries.
		storeSetup(server(), "ann", "opening");
		seat("ann", "ben");
		GameWindow w = p[0].canvas.window;
		assertEquals(Phase.SETUP, p[0].canvas.getPhase());
		assertTrue(Harness.find(w, Messages.get("DONESETUP")).isShowing());
		assertTrue(Harness.find(w, "ben").isVisible());
		assertTrue(Harness.find(p[1].canvas.window, "ann").isVisible());
		Harness.until("names shown", () -> "ann - ben".equals(p[0].line("message")));
		Harness.until("setup names", () -> Harness.all(w, JComboBox.class).stream()
				.anyMatch(c -> c.getItemCount() == 25 && "opening".equals(c.getItemAt(0))));
		seat("cal");
		for (int i = 0; i < 2; i++)
		{
			Harness h = p[i];
			Harness.until("watch notice", () -> h.chat().contains("cal " + Messages.get("IS_WATCHING_YOUR_GAME")));
		}
		Harness.until("watcher's window", () -> p[2].canvas.window != null);
		assertTrue(p[2].canvas.isWatching());
	}

	@Test
	void joinChecks() throws Exception
	{
		seat("gus", "hal");
		// gus already sits at table 1, so a second join from his own window is refused and the
		// message line says so.
		assertFalse(Harness.onEdt(() -> p[0].canvas.window.commands.tryJoin(1, (byte) 0, (short) 0, 0, "h", 0)));
		Harness.until("already joined", () -> Messages.get("ALREADYJOINEDUNJOINFIRST").equals(p[0].line("message")));

		join("user=dan", "table=1", "flags=1");
		GameRoom room = (GameRoom) p[2].canvas.getRoom();
		assertEquals(Messages.get("JOIN_REFUSED"), p[2].line("status"));
		// For dan at the same table, flags 4 is refused and flags 2 accepted, which shows up as
		// watching.
		assertFalse(Harness.onEdt(() -> room.tryJoin(1, (byte) 0, (short) 0, 0, "h", 4)));
		assertTrue(Harness.onEdt(() -> room.tryJoin(1, (byte) 0, (short) 0, 0, "h", 2)));
		Harness.until("watching with flags 2", () -> p[2].canvas.isWatching());

		// Set before eve joins; with her listed, the same flags 1 that got dan refused lead to
		// watching.
		System.setProperty("server.admins", "eve");
		join("user=eve", "table=1", "flags=1");
		Harness.until("level 3 joins with flags 1", () -> p[3].canvas.isWatching());
	}

	private static void storeSetup(GameServer server, String user, String name) throws Exception
	{
		try (Socket s = new Socket("127.0.0.1", server.getPort()))
		{
			s.setSoTimeout(10000);
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			out.write("I" + user + "\nW" + name + ",|0;0,0,6\n");
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			// Reads replies until one starts with k; the 10 second socket timeout bounds each
			// read.
			while (!in.readLine().startsWith("k"))
				;
		}
	}
}
