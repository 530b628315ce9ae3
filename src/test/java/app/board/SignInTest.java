/*
 * Starts a server on a temporary directory and connects two applet clients to table 1. It checks
 * that the applet shows the room's menu bar, and that one client closing moves the other to the
 * CLOSED phase.
 */
package app.board;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

/** The applet starts, signs in on the server and joins; closing it leaves. */
class SignInTest
{
	@TempDir
	Path data;

	@Test
	void startsSignsInAndLeaves() throws Exception
	{
		GameServer server = Harness.server(data);
		try
		{
			Harness alice = Harness.client(server, "user=alice", "table=1");
			assertSame(alice.canvas.getRoom().getMenuBar(), alice.applet.getJMenuBar());
			assertNotNull(alice.applet.getAppletInfo());
			Harness bob = Harness.client(server, "user=bob", "table=1");
			Harness.until("both seated", () -> alice.canvas.window != null && bob.canvas.window != null);
			bob.close();
			Harness.until("alice told that bob left", () -> alice.canvas.getPhase() == Phase.CLOSED);
			alice.close();
		}
		finally
		{
			// Stopping in finally frees the server even when an assertion fails.
			server.stop();
		}
	}
}
