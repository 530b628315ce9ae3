/*
 * Fetches a game's annotations from the server in the background (GET <baseUrl>/annotations/<id>,
 * one "turn<TAB>user<TAB>text" line each) and puts them into the window on the event thread.
 * Without the window's server base URL or user name the viewer is offline and nothing is fetched.
 */
package app.board;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

class LoadAnnotationsTask extends SwingWorker<List<Annotation>, Void> {
    final ReplayWindow window;
    final int gameId;

    LoadAnnotationsTask(final ReplayWindow window, final int gameId) {
        this.window = window;
        this.gameId = gameId;
    }

    /** Returns the server base URL without a trailing slash, or null when the viewer is offline. */
    static String onlineBaseUrl(final ReplayWindow window) {
        String url = window.serverBaseUrl;
        if (url == null || url.isBlank() || window.userName == null || window.userName.isBlank()) {
            return null;
        }
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    @Override
    protected List<Annotation> doInBackground() throws IOException {
        String baseUrl = onlineBaseUrl(window);
        if (baseUrl == null) return null;   // offline: nothing to load

        HttpURLConnection connection = (HttpURLConnection)
                new URL(baseUrl + "/annotations/" + gameId).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for annotations of game " + gameId);
            }
            List<Annotation> result = new ArrayList<Annotation>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] parts = line.split("\t", 3);
                    if (parts.length < 3) continue;   // not a "turn<TAB>user<TAB>text" line
                    try {
                        result.add(new Annotation(Short.parseShort(parts[0].trim()), parts[1], parts[2]));
                    } catch (NumberFormatException e) {
                        window.logger.log(Level.WARNING, "Skipping annotation line: " + line);
                    }
                }
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void done() {
        try {
            List<Annotation> loaded = get();
            if (loaded == null) return;
            window.annotations = loaded;
            window.refreshAnnotations();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            window.logger.log(Level.WARNING,
                    "Could not load annotations for game " + gameId, e.getCause());
        }
    }
}
