/*
 * Posts one annotation for a turn in the background (POST <baseUrl>/annotations/<id>?turn=T&user=U,
 * the text as the UTF-8 body), then adds it to the window's list on the event thread. When the
 * viewer is offline (see LoadAnnotationsTask.onlineBaseUrl) the annotation is only added locally.
 */
package app.board;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class PostAnnotationTask extends SwingWorker<Void, Void> {
    /**
     * Captured at construction, so the background thread reads only values fixed before the task
     * started.
     */
    final ReplayWindow window;
    final int gameId;
    final short turn;
    final String text;

    PostAnnotationTask(final ReplayWindow window, final int gameId, final short turn, final String text) {
        this.window = window;
        this.gameId = gameId;
        this.turn = turn;
        this.text = text;
    }

    @Override
    protected Void doInBackground() throws IOException {
        // Offline, the task ends at once without error, so done() still adds the annotation to the
        // list.
        String baseUrl = LoadAnnotationsTask.onlineBaseUrl(window);
        if (baseUrl == null) return null;   // offline: kept locally only

        // The turn is a plain number; the trimmed user name is URL-encoded for the query.
        String query = "?turn=" + turn
                + "&user=" + URLEncoder.encode(window.userName.trim(), StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection)
                new URL(baseUrl + "/annotations/" + gameId + query).openConnection();
        // Ten seconds each for connecting and for reading, so a dead server fails instead of
        // hanging the task.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
        try {
            // The body stream is closed before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success; any other code, even another 2xx, fails the task.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("the server answered HTTP " + code);
            }
            return null;
        } finally {
            // Disconnects after success and after failure alike.
            connection.disconnect();
        }
    }

    @Override
    protected void done() {
        try {
            get();
            String user = window.userName == null ? "" : window.userName.trim();
            window.annotations.add(new Annotation(turn, user, text));
            // The field is cleared only on success, so after a failure the text is still there to
            // try again.
            window.annotationField.setText("");
            window.refreshAnnotations();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            JOptionPane.showMessageDialog(window.frame,
                    "Could not post the annotation: " + e.getCause().getMessage(),
                    "Annotation Failed", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Re-enabled whatever the outcome.
            window.annotateButton.setEnabled(true);
        }
    }
}
