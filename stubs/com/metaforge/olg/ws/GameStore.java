// Stand-in for the maker's com.metaforge library (can't be had): the store of saved games.
package com.metaforge.olg.ws;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads and writes saved games, one serialized ReplaySession per game, as
 * {@code location/<id>.srv}. The location is a folder, or an http(s) URL to read from.
 */
public class GameStore {
    private static final String FILTER = "com.metaforge.**;java.lang.*;java.util.*;!*";
    private static final int TIMEOUT_MS = 15000;

    private final Logger logger;
    private final String location;

    /** A store in the folder "games" of the working directory. */
    public GameStore(Logger logger) {
        this(logger, "games");
    }

    public GameStore(Logger logger, String location) {
        this.logger = logger;
        this.location = location;
    }

    /** Reads the saved game with the given id. */
    public ReplaySession load(int id) throws IOException {
        String name = location + "/" + id + ".srv";
        log(Level.FINE, "Loading saved game " + name);
        try (InputStream raw = open(name); ObjectInputStream in = new ObjectInputStream(raw)) {
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(FILTER));
            Object read = in.readObject();
            if (!(read instanceof ReplaySession)) {
                throw new IOException(name + " holds no saved game");
            }
            return (ReplaySession) read;
        } catch (ClassNotFoundException e) {
            throw new IOException(name + " holds an unknown class: " + e.getMessage(), e);
        }
    }

    /** Writes a game as {@code location/<gameId>.srv}, creating the folder when needed. */
    public void save(ReplaySession session) throws IOException {
        if (isUrl(location)) {
            throw new IOException("Cannot save to " + location);
        }
        File folder = new File(location);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create folder " + folder);
        }
        File file = new File(folder, session.getGameInfo().getGameId() + ".srv");
        try (OutputStream raw = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(raw)) {
            out.writeObject(session);
        }
        log(Level.FINE, "Saved game " + file);
    }

    private static InputStream open(String name) throws IOException {
        if (!isUrl(name)) {
            return new FileInputStream(name);
        }
        HttpURLConnection connection = (HttpURLConnection) URI.create(name).toURL().openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException(name + ": HTTP " + status);
        }
        return connection.getInputStream();
    }

    private static boolean isUrl(String name) {
        String lower = name.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private void log(Level level, String text) {
        if (logger != null) {
            logger.log(level, text);
        }
    }
}
