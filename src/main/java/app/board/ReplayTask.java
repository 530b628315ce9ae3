/*
 * Fetches a finished game in the background through ReplayWindow.createStore (the server's saved
 * games under the base URL, or the local store when there is none) and opens its replay window on
 * the event thread. The strings are passed on to showReplay as user name, password and base URL.
 */
package app.board;

import com.metaforge.olg.ws.ReplaySession;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class ReplayTask extends SwingWorker<ReplaySession, Void> {
    final Logger log;
    final String serverBaseUrl;
    final int gameId;
    final String userName;
    final String password;
    final GameCanvas owner;

    ReplayTask(final Logger log, final String serverBaseUrl, final int gameId,
               final String userName, final String password, final GameCanvas owner) {
        this.log = log;
        this.serverBaseUrl = serverBaseUrl;
        this.gameId = gameId;
        this.userName = userName;
        this.password = password;
        this.owner = owner;
    }

    @Override
    protected ReplaySession doInBackground() throws Exception {
        return ReplayWindow.createStore(log, serverBaseUrl).load(gameId);
    }

    @Override
    protected void done() {
        try {
            ReplayWindow.showReplay(get(), userName, password, serverBaseUrl, owner);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            log.log(Level.WARNING, "Could not load game " + gameId + " for replay", cause);
            JOptionPane.showMessageDialog(owner,
                    "Game " + gameId + " could not be loaded: " + cause.getMessage(),
                    "Replay Unavailable", JOptionPane.ERROR_MESSAGE);
        }
    }
}
