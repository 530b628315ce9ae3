/*
 * Starts a replay from a local file: it deserialises a ReplaySession from the file named by the
 * first argument, then, on the Swing event thread, gets a string pair from a properties file or a
 * login dialog and hands everything to ReplayWindow.showReplay. The file is tried first, and the
 * prompt is used only when the file is missing or unreadable. Cancelling the prompt ends the
 * launch without opening a window.
 */
package app.board;

import com.metaforge.olg.ws.ReplaySession;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Local harness for {@link ReplayWindow}: takes login credentials from a properties
 * file or a Swing prompt, then opens a replay window for a saved game file.
 * Usage: {@code ReplayViewerLocalHarness <saved-game-file> [serverBaseUrl]}.
 */
public final class ReplayViewerLauncher {

    /** Loads the saved game file, then asks for credentials and opens the replay window on the EDT. */
    public static void main(String[] args)
            throws IOException, ClassNotFoundException {
        // Without a file argument, main prints the usage and exits with status 1; the return after
        // it is never reached at run time.
        if (args.length < 1) {
            System.err.println("Usage: ReplayViewerLocalHarness <saved-game-file> [serverBaseUrl]");
            System.exit(1);
            return;
        }

        final ReplaySession savedGame;
        try (ObjectInputStream in =
                new ObjectInputStream(new FileInputStream(args[0]))) {
            // The filter admits classes under com.metaforge and classes directly in java.lang and
            // java.util, and rejects everything else, so other types in the stream are refused
            // before they are created.
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "com.metaforge.**;java.lang.*;java.util.*;!*"));
            // A file holding a different object type fails here with ClassCastException, and
            // try-with-resources closes the stream in every case.
            savedGame = (ReplaySession) in.readObject();
        }

        // The optional second argument is null when it is absent.
        final String serverBaseUrl = args.length >= 2 ? args[1] : null;

        SwingUtilities.invokeLater(() -> {
            String[] credentials = loadSavedCredentials();
            if (credentials == null) {
                // No saved credentials; fall back to the interactive prompt.
                credentials = promptCredentials();
            }
            if (credentials == null) return;

            // The pair and the optional argument fill the three string parameters of showReplay in
            // order, and the null owner means the window registers with no canvas.
            ReplayWindow.showReplay(savedGame, credentials[0], credentials[1],
                    serverBaseUrl, null);
        });
    }

    private static final String CREDENTIALS_FILE = "replay-harness.credentials.properties";

    /**
     * Reads credentials from {@link #CREDENTIALS_FILE} in the current working directory.
     * Returns {@code null} if the file is absent or unreadable.
     */
    private static String[] loadSavedCredentials() {
        // The path is relative, so it resolves against the current working directory.
        Path file = Path.of(CREDENTIALS_FILE);
        if (!Files.isRegularFile(file)) {
            System.err.println("No " + CREDENTIALS_FILE + " at "
                    + file.toAbsolutePath() + " -- falling back to the login prompt.");
            return null;
        }
        try (InputStream in = Files.newInputStream(file)) {
            Properties props = new Properties();
            props.load(in);
            // Missing keys become empty strings rather than null, so a file that holds only a
            // username still counts as saved credentials and the prompt is skipped.
            return new String[] {
                props.getProperty("username", ""),
                props.getProperty("password", "")
            };
        } catch (IOException e) {
            System.err.println("Failed to read " + CREDENTIALS_FILE + ": " + e.getMessage());
            return null;
        }
    }

    /** Returns {@code {username, password}}, or {@code null} if the user cancels. */
    private static String[] promptCredentials() {
        JTextField usernameField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        Object[] prompt = new Object[] {
            "Username:", usernameField,
            "Password:", passwordField,
        };
        int choice = JOptionPane.showConfirmDialog(null, prompt,
                "Replay Harness Login (leave blank for offline-only viewing)",
                JOptionPane.OK_CANCEL_OPTION);
        // Cancelling or closing the dialog returns null, while OK with empty fields returns two
        // empty strings.
        if (choice != JOptionPane.OK_OPTION) {
            return null;
        }
        char[] passwordChars = passwordField.getPassword();
        String[] result = new String[] {
            usernameField.getText().trim(),
            new String(passwordChars)
        };
        // The password is copied into a String first, and then the char array returned by the
        // field is zeroed.
        Arrays.fill(passwordChars, '\0');
        return result;
    }

    private ReplayViewerLauncher() {}

}
