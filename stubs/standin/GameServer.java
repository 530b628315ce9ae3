// A plain stand-in for the game's server, which can't be had: it lets the client's code run and nothing more.
package standin;

import com.metaforge.olg.ws.GameEvent;
import com.metaforge.olg.ws.GameInfo;
import com.metaforge.olg.ws.GamePiece;
import com.metaforge.olg.ws.GameStore;
import com.metaforge.olg.ws.ReplaySession;
import com.metaforge.olg.ws.Setup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in game server: line-based text over TCP (a line = the type byte as one char, then its text),
 * one thread per connection, plus a small HTTP server for saved games and their annotations.
 * It seats players, relays chat and requests, applies moves by the plain attack rule and saves each
 * finished game as a ReplaySession; it knows no other rules.
 */
public class GameServer {

    private static final Logger LOG = Logger.getLogger("gameServer");
    private static final Pattern SAVED = Pattern.compile("(\\d+)\\.srv");

    private final String host;
    private final Path dataDir;
    private final ServerSocket listener;
    private final HttpServer http;
    private final Timer timer = new Timer("GameServer-breaks", true);
    private final List<Conn> conns = new ArrayList<>();
    private final Map<String, Conn> users = new HashMap<>();
    private final Map<Integer, Table> tables = new HashMap<>();
    /** Named setups per user name (in memory only). */
    private final Map<String, Map<String, String>> setups = new HashMap<>();
    /** Annotation lines per game id, loaded from the data folder on first use. */
    private final Map<Integer, List<String>> annotations = new HashMap<>();
    private int nextGameId;
    private volatile boolean running = true;

    private GameServer(String host, int port, int httpPort, Path dataDir) throws IOException {
        this.host = host;
        this.dataDir = dataDir;
        InetAddress address = InetAddress.getByName(host);
        listener = new ServerSocket(port, 50, address);
        http = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
        http.createContext("/savedgame.srv/", this::serveGame);
        http.createContext("/annotations/", this::serveAnnotations);
        nextGameId = highestSavedId(dataDir) + 1;
    }

    /** Starts a server on the given host and ports (0 = any free port) and returns it. */
    public static GameServer start(String host, int port, int httpPort, Path dataDir) throws IOException {
        GameServer server = new GameServer(host, port, httpPort, dataDir);
        server.http.start();
        new Thread(server::acceptLoop, "GameServer-accept").start();
        System.out.println("GameServer listening on " + host + ":" + server.getPort()
                + " (http " + server.getHttpPort() + "), data " + dataDir);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7700;
        String host = System.getProperty("server.host", "127.0.0.1");
        Path data = Paths.get(System.getProperty("server.data", "server-data"));
        int httpPort = Integer.getInteger("server.httpPort", port == 0 ? 0 : port + 1);
        start(host, port, httpPort, data);
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    /** Stops listening, closes every connection and the HTTP server. */
    public void stop() {
        running = false;
        try {
            listener.close();
        } catch (IOException e) {
            LOG.log(Level.FINE, "close failed", e);
        }
        List<Conn> open;
        synchronized (this) {
            open = new ArrayList<>(conns);
        }
        for (Conn c : open) {
            c.close();
        }
        http.stop(0);
        timer.cancel();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Conn c = new Conn(listener.accept());
                synchronized (this) {
                    conns.add(c);
                }
                Thread t = new Thread(c, "GameServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (listener.isClosed()) {
                    return;
                }
                LOG.log(Level.WARNING, "accept failed", e);
            }
        }
    }

    private static void log(String line) {
        System.out.println(line);
    }

    // ---- messages ----

    /** Handles one line from a client; all game state is guarded by the server's lock. */
    private synchronized void handle(Conn c, char type, String text) {
        if (type == 'I') {
            login(c, text.trim());
            return;
        }
        if (c.name == null) {
            return; // nothing before the login
        }
        Table t = c.table;
        switch (type) {
            case 8:
                join(c, text);
                break;
            case 'C':
                if (t != null) {
                    t.sendAll('c', "B " + c.name + " " + text);
                }
                break;
            case 'P':
                privateChat(c, text);
                break;
            case 'B':
                requestBreak(c, text.trim());
                break;
            case 'D':
                if (opponent(c) != null && t.gameId > 0 && !t.over) {
                    t.drawFrom = c.side;
                    opponent(c).send('d', "R " + c.name);
                }
                break;
            case 'A':
                answer(c, text.trim());
                break;
            case 'F':
                if (c.side >= 0 && t.gameId > 0 && !t.over) {
                    endGame(t, 1 - c.side, null);
                }
                break;
            case 76:
                leave(c);
                break;
            case 'Q':
                quit(c);
                c.close();
                break;
            case 'T':
                submitSetup(c, text);
                break;
            case 'W':
                storeSetup(c, text);
                break;
            case 120:
                loadSetup(c, text.trim());
                break;
            case 33:
                moves(c, ints(text), false);
                break;
            case 74:
                moves(c, ints(text), true);
                break;
            case 115:
                buy(c, text);
                break;
            default:
                break; // 35 heartbeat and anything unknown
        }
    }

    private void login(Conn c, String name) {
        if (name.isEmpty()) {
            return;
        }
        c.name = name;
        users.put(name, c);
        List<String> admins = Arrays.asList(System.getProperty("server.admins", "").split("\\s*,\\s*"));
        int level = admins.contains(name) ? 3 : 0;
        String hostPart = host.contains(":") ? "[" + host + "]" : host;
        c.send('w', name + " " + level + " http://" + hostPart + ":" + getHttpPort());
        log("login " + name + " level " + level);
    }

    private void join(Conn c, String text) {
        String[] f = text.trim().split("\\s+");
        int id = parse(f[0], Integer.MIN_VALUE);
        if (id == Integer.MIN_VALUE) {
            return;
        }
        if (c.table != null) {
            leave(c);
        }
        Table t = tables.computeIfAbsent(id, Table::new);
        c.table = t;
        c.side = t.players[0] == null ? 0 : t.players[1] == null ? 1 : -1;
        log("join " + c.name + " table " + id + (c.side < 0 ? " watching" : " side " + c.side));
        if (c.side < 0) {
            t.watchers.add(c);
            t.sendPlayers(118, "+ " + c.name);
            if (t.gameId > 0) {
                c.send('j', t.seatText(-1));
                if (t.session != null) {
                    c.send(33, t.stateText());
                }
            }
            return;
        }
        t.players[c.side] = c;
        if (c.side == 0) {
            t.flags = f.length > 4 ? parse(f[4], 0) : 0; // the first joiner's flags
            return;
        }
        t.gameId = nextGameId++;
        t.names = new String[]{t.players[0].name, t.players[1].name};
        for (Conn m : t.members()) {
            m.send('j', t.seatText(m.side));
        }
        String[] commands = System.getProperty("server.commands", "").split("\\|");
        for (Conn p : t.players) {
            p.send('n', setupNames(p.name));
            for (int slot = 1; slot <= commands.length && slot <= 12; slot++) {
                if (!commands[slot - 1].isEmpty()) {
                    p.send(112, slot + " " + commands[slot - 1]);
                }
            }
        }
    }

    private void leave(Conn c) {
        Table t = c.table;
        if (t == null) {
            return;
        }
        if (c.side < 0) {
            t.watchers.remove(c);
            t.sendPlayers(118, "- " + c.name);
        } else {
            if (t.playing) {
                endGame(t, 1 - c.side, null); // leaving during play counts as forfeit
            }
            t.players[c.side] = null;
            t.reset();
            if (t.players[0] != null) {
                t.players[0].send('l', c.name);
            }
        }
        log("leave " + c.name + " table " + t.id);
        c.table = null;
        c.side = -1;
        if (t.players[0] == null && t.watchers.isEmpty()) {
            tables.remove(t.id);
        }
    }

    private synchronized void quit(Conn c) {
        if (!conns.remove(c)) {
            return; // already gone
        }
        leave(c);
        if (c.name != null && users.get(c.name) == c) {
            users.remove(c.name);
        }
        if (c.name != null) {
            log("quit " + c.name);
        }
    }

    private void privateChat(Conn c, String text) {
        int comma = text.indexOf(',');
        if (comma < 0) {
            return;
        }
        Conn r = users.get(text.substring(0, comma).trim());
        if (r != null) {
            r.send('c', "P " + c.name + " " + text.substring(comma + 1));
        }
    }

    /** The other player at the sender's table, or null when the sender is not a player or sits alone. */
    private static Conn opponent(Conn c) {
        return c.table == null || c.side < 0 ? null : c.table.players[1 - c.side];
    }

    private void requestBreak(Conn c, String minutes) {
        Conn other = opponent(c);
        if (other == null) {
            return;
        }
        c.table.breakFrom = c.side;
        c.table.breakMinutes = Math.max(1, parse(minutes, 3));
        other.send('b', "R " + c.name + " " + c.table.breakMinutes);
    }

    /** 'A' answers: `B 1|B 0|D 1|D 0`, each to a pending request of the opponent. */
    private void answer(Conn c, String text) {
        Conn requester = opponent(c);
        Table t = c.table;
        if (requester == null || text.length() < 3) {
            return;
        }
        boolean yes = text.charAt(2) == '1';
        if (text.charAt(0) == 'B' && t.breakFrom == requester.side) {
            t.breakFrom = -1;
            if (!yes) {
                requester.send('b', "X " + c.name);
                return;
            }
            t.sendPlayers('b', "1 " + t.breakMinutes);
            t.cancelBreak();
            t.breakTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (GameServer.this) {
                        if (t.breakTask == this) {
                            t.breakTask = null;
                            t.sendPlayers('b', "0");
                            t.sendPlayers(74, t.stateText());
                        }
                    }
                }
            };
            timer.schedule(t.breakTask, t.breakMinutes * 60_000L);
        } else if (text.charAt(0) == 'D' && t.drawFrom == requester.side) {
            t.drawFrom = -1;
            if (!yes) {
                requester.send('d', "X " + c.name);
            } else if (t.gameId > 0 && !t.over) {
                endGame(t, -1, null);
            }
        }
    }

    // ---- setups ----

    private String setupNames(String user) {
        return String.join(",", setups.getOrDefault(user, Map.of()).keySet());
    }

    /** 'W' `newName,originalName|setup`: stores (renaming originalName), answers 'k' and a fresh 'n'. */
    private void storeSetup(Conn c, String text) {
        int bar = text.indexOf('|');
        String names = bar < 0 ? text : text.substring(0, bar);
        int comma = names.indexOf(',');
        String newName = (comma < 0 ? names : names.substring(0, comma)).trim();
        String original = comma < 0 ? "" : names.substring(comma + 1).trim();
        String setupText = bar < 0 ? "" : text.substring(bar + 1);
        if (newName.isEmpty() || parseSetup(setupText) == null) {
            c.send('k', "0 " + newName);
            return;
        }
        Map<String, String> own = setups.computeIfAbsent(c.name, k -> new LinkedHashMap<>());
        if (!original.isEmpty() && !original.equals(newName)) {
            own.remove(original);
        }
        own.put(newName, setupText);
        c.send('k', "1 " + newName);
        c.send('n', setupNames(c.name));
    }

    private void loadSetup(Conn c, String name) {
        String setup = setups.getOrDefault(c.name, Map.of()).get(name);
        if (setup != null) {
            c.send('u', setup);
        } else {
            c.send(120, "No setup named " + name);
        }
    }

    private static Setup parseSetup(String text) {
        try {
            return Setup.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 'T' `side|setup`: the sender's setup for play; play starts when both are in. */
    private void submitSetup(Conn c, String text) {
        Table t = c.table;
        Setup setup = c.side < 0 || t.gameId == 0 || t.playing || t.over
                ? null : parseSetup(text.substring(text.indexOf('|') + 1));
        if (setup == null) {
            c.send(115, "Setup rejected");
            return;
        }
        t.setups[c.side] = setup;
        if (t.setups[1 - c.side] == null) {
            return;
        }
        for (int side = 0; side < 2; side++) {
            t.pieces[side] = new ArrayList<>();
            for (GamePiece p : t.setups[side].getPieces()) {
                t.pieces[side].add(new GamePiece(p.getKind(), p.getCol(), p.getRow()));
            }
        }
        t.info = new GameInfo(t.gameId, t.names[0], t.names[1], new com.metaforge.olg.GameOptions(t.flags, 0));
        t.session = new ReplaySession(t.info, t.setups[0], t.setups[1]);
        t.playing = true;
        Arrays.fill(t.money, 0);
        t.sendAll('g', "PLAYING");
        t.sendAll(33, t.stateText());
        t.sendAll('t', "0");
        log("play game " + t.gameId + " table " + t.id);
    }

    // ---- play ----

    /** 33 (one move, ints 0..3) or 74 (two moves; the second from ints 4,5 to ints 6,8). */
    private void moves(Conn c, int[] m, boolean two) {
        Table t = c.table;
        if (t == null || !t.playing || c.side != t.toMove) {
            c.send(115, "Not your turn");
            return;
        }
        List<GameEvent> events = new ArrayList<>();
        List<String> done = new ArrayList<>();
        GameEvent first = m.length < 4 ? null : apply(t, c.side, m[0], m[1], m[2], m[3], done);
        if (first == null) {
            c.send(115, "Illegal move");
            return;
        }
        events.add(first);
        if (two && !t.flagTaken && m.length >= 9 && m[4] >= 0 && m[5] >= 0) {
            GameEvent second = apply(t, c.side, m[4], m[5], m[6], m[8], done);
            if (second == null) {
                c.send(115, "Illegal move");
            } else {
                events.add(second);
            }
        }
        t.turn++;
        t.toMove = 1 - c.side;
        t.sendAll(33, t.stateText());
        for (String move : done) {
            t.sendAll(66, t.turn + " " + t.toMove + "|" + move);
        }
        if (t.flagTaken) {
            endGame(t, c.side, events);
        } else {
            t.session.addTurn(events);
            t.sendAll('t', String.valueOf(t.toMove));
        }
    }

    /**
     * Applies one move of the side (lower kind wins, equal kinds both lose); adds its 66 text
     * (without the turn part) to done and returns its replay event, or null when illegal.
     */
    private static GameEvent apply(Table t, int side, int fx, int fy, int tx, int ty, List<String> done) {
        if (!onBoard(fx, fy) || !onBoard(tx, ty)) {
            return null;
        }
        GamePiece mover = t.at(side, fx, fy);
        if (mover == null || t.at(side, tx, ty) != null) {
            return null;
        }
        GamePiece target = t.at(1 - side, tx, ty);
        String where = fx + " " + fy + " " + tx + " " + ty;
        if (target == null) {
            mover.setCol((byte) tx);
            mover.setRow((byte) ty);
            mover.markMoved();
            done.add(where);
            return event(2, side, fx, fy, tx, ty, mover.getKind(), -1);
        }
        int a = mover.getKind();
        int d = target.getKind();
        int loser = a < d ? 1 - side : a > d ? side : -1;
        if (loser != side) {
            t.pieces[1 - side].remove(target);
            pay(t, side, GamePiece.getCost((byte) d));
        }
        if (loser != 1 - side) {
            t.pieces[side].remove(mover);
            pay(t, 1 - side, GamePiece.getCost((byte) a));
        }
        if (loser == 1 - side) {
            mover.setCol((byte) tx);
            mover.setRow((byte) ty);
            mover.markMoved();
            mover.markSeen();
            t.flagTaken = d == 11;
        } else if (loser == side) {
            target.markSeen();
        }
        done.add(where + "|" + a + " " + d + " " + loser);
        return event(3, side, fx, fy, tx, ty, loser == 1 - side ? d : a, loser);
    }

    /** 115 `x y,kind`: a bought piece of the sender's side on an empty square. */
    private void buy(Conn c, String text) {
        Table t = c.table;
        int comma = text.indexOf(',');
        if (t == null || !t.playing || c.side < 0 || comma < 0) {
            return;
        }
        int[] xy = ints(text.substring(0, comma));
        int kind = parse(text.substring(comma + 1).trim(), -1);
        if (xy.length < 2 || !onBoard(xy[0], xy[1]) || kind < 0 || kind > 11
                || t.at(0, xy[0], xy[1]) != null || t.at(1, xy[0], xy[1]) != null) {
            c.send(115, "Cannot place piece");
            return;
        }
        int cost = GamePiece.getCost((byte) kind);
        if ((t.flags & 2) != 0 && t.money[c.side] < cost) {
            c.send(115, "Not enough money");
            return;
        }
        pay(t, c.side, -cost);
        t.pieces[c.side].add(new GamePiece((byte) kind, (byte) xy[0], (byte) xy[1]));
        t.session.addTurn(new ArrayList<>(List.of(event(4, c.side, xy[0], xy[1], xy[0], xy[1], kind, -1))));
        t.sendAll(33, t.stateText());
    }

    /** In a money game (flag 2), adds the amount to the side's money and sends `m side amount` to both players. */
    private static void pay(Table t, int side, int amount) {
        if ((t.flags & 2) != 0 && amount != 0) {
            t.money[side] += amount;
            t.sendPlayers('m', side + " " + amount);
        }
    }

    /**
     * Ends the table's game (winner -1 = draw): when play had started, the final turn (the given events
     * or a new list) gets a type 127 event and the game is saved; then 'e' goes to all.
     */
    private void endGame(Table t, int winner, List<GameEvent> events) {
        t.playing = false;
        t.over = true;
        t.cancelBreak();
        log("end game " + t.gameId + " winner " + winner);
        if (t.session == null) {
            t.sendAll('e', winner + " " + t.gameId);
            return; // ended before play: nothing to replay
        }
        List<GameEvent> last = events != null ? events : new ArrayList<>();
        last.add(event(127, Math.max(winner, 0), -1, -1, -1, -1, -1, winner < 0 ? -1 : 1 - winner));
        t.session.addTurn(last);
        t.info.setWinner(winner < 0 ? 0 : winner + 1);
        try {
            new GameStore(LOG, dataDir.toString()).save(t.session);
            log("save game " + t.gameId + " to " + dataDir.resolve(t.gameId + ".srv"));
        } catch (IOException e) {
            LOG.log(Level.WARNING, "saving game " + t.gameId + " failed", e);
        }
        t.sendAll('e', winner + " " + t.gameId);
    }

    private static GameEvent event(int type, int side, int fx, int fy, int tx, int ty, int kind, int loser) {
        return new GameEvent((byte) type, (byte) side, (byte) fx, (byte) fy, (byte) tx, (byte) ty,
                (byte) kind, (byte) loser);
    }

    private static boolean onBoard(int col, int row) {
        return col >= 0 && col < 10 && row >= 0 && row < 10;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The leading whitespace-separated integers of the text. */
    private static int[] ints(String text) {
        String[] f = text.trim().split("\\s+");
        int n = 0;
        int[] v = new int[f.length];
        while (n < f.length && parse(f[n], Integer.MIN_VALUE) != Integer.MIN_VALUE) {
            v[n] = parse(f[n], 0);
            n++;
        }
        return Arrays.copyOf(v, n);
    }

    // ---- HTTP ----

    private void serveGame(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/savedgame.srv/".length());
        Path file = dataDir.resolve(parse(name.replace(".srv", ""), -1) + ".srv");
        if (!Files.isRegularFile(file)) {
            respond(ex, 404, "not found");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveAnnotations(HttpExchange ex) throws IOException {
        int id = parse(ex.getRequestURI().getPath().substring("/annotations/".length()), -1);
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            int turn = parse(query.getOrDefault("turn", ""), -1);
            String user = query.getOrDefault("user", "").replaceAll("[\t\r\n]", " ");
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replaceAll("[\r\n]+", " ");
            String line = turn + "\t" + user + "\t" + text;
            synchronized (annotations) {
                annotationsOf(id).add(line);
                Files.createDirectories(dataDir);
                Files.writeString(dataDir.resolve(id + ".annotations"), line + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            respond(ex, 200, "OK");
        } else {
            StringBuilder body = new StringBuilder();
            synchronized (annotations) {
                for (String line : annotationsOf(id)) {
                    body.append(line).append('\n');
                }
            }
            respond(ex, 200, body.toString());
        }
    }

    /** The game's annotation lines, read from its file on first use. */
    private List<String> annotationsOf(int id) throws IOException {
        List<String> list = annotations.get(id);
        if (list == null) {
            Path file = dataDir.resolve(id + ".annotations");
            list = Files.isRegularFile(file) ? new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8))
                    : new ArrayList<>();
            annotations.put(id, list);
        }
        return list;
    }

    private static void respond(HttpExchange ex, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static int highestSavedId(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return 0;
        }
        int max = 0;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Matcher m = SAVED.matcher(p.getFileName().toString());
                if (m.matches()) {
                    max = Math.max(max, parse(m.group(1), 0));
                }
            }
        }
        return max;
    }

    // ---- connections and tables ----

    /** One client connection: reads lines on its own thread, sends synchronized. */
    private final class Conn implements Runnable {
        private final Socket socket;
        private final Writer out;
        String name;
        Table table;
        int side = -1;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty()) {
                        handle(this, line.charAt(0), line.substring(1));
                    }
                }
            } catch (IOException e) {
                LOG.log(Level.FINE, "connection ended", e);
            } finally {
                quit(this);
                close();
            }
        }

        synchronized void send(int type, String text) {
            try {
                out.write((char) type + text + "\n");
                out.flush();
            } catch (IOException e) {
                LOG.log(Level.FINE, "send failed", e); // the reader notices the closed socket
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                LOG.log(Level.FINE, "close failed", e);
            }
        }
    }

    /** A table: two seats, watchers, and the game played there. */
    private static final class Table {
        final int id;
        final Conn[] players = new Conn[2];
        final List<Conn> watchers = new ArrayList<>();
        int flags;
        int gameId; // 0 until the second player sits
        String[] names;
        final Setup[] setups = new Setup[2];
        final int[] money = new int[2];
        @SuppressWarnings({"unchecked", "rawtypes"})
        final List<GamePiece>[] pieces = new List[2];
        boolean playing;
        boolean over;
        boolean flagTaken;
        short turn;
        int toMove;
        int breakFrom = -1;
        int breakMinutes = 3;
        int drawFrom = -1;
        TimerTask breakTask;
        GameInfo info;
        ReplaySession session;

        Table(int id) {
            this.id = id;
        }

        /** Clears the game; a remaining player takes seat 0 and waits for an opponent. */
        void reset() {
            cancelBreak();
            if (players[0] == null && players[1] != null) {
                players[0] = players[1];
                players[1] = null;
                players[0].side = 0;
            }
            gameId = 0;
            names = null;
            Arrays.fill(setups, null);
            Arrays.fill(pieces, null);
            playing = over = flagTaken = false;
            turn = 0;
            toMove = 0;
            breakFrom = drawFrom = -1;
            info = null;
            session = null;
        }

        void cancelBreak() {
            if (breakTask != null) {
                breakTask.cancel();
                breakTask = null;
            }
        }

        List<Conn> members() {
            List<Conn> all = new ArrayList<>();
            for (Conn p : players) {
                if (p != null) {
                    all.add(p);
                }
            }
            all.addAll(watchers);
            return all;
        }

        void sendAll(int type, String text) {
            for (Conn m : members()) {
                m.send(type, text);
            }
        }

        void sendPlayers(int type, String text) {
            for (Conn p : players) {
                if (p != null) {
                    p.send(type, text);
                }
            }
        }

        String seatText(int side) {
            return id + " " + side + " " + gameId + " " + flags + " " + names[0] + " " + names[1];
        }

        GamePiece at(int side, int col, int row) {
            for (GamePiece p : pieces[side]) {
                if (p.getCol() == col && p.getRow() == row) {
                    return p;
                }
            }
            return null;
        }

        /** 33 text: `turn sideToMove|P0|P1`, Pn = `kind,col,row,flags;...` (flags 1 seen, 2 moved). */
        String stateText() {
            StringBuilder sb = new StringBuilder().append(turn).append(' ').append(toMove);
            for (List<GamePiece> side : pieces) {
                sb.append('|');
                String sep = "";
                for (GamePiece p : side) {
                    int f = (p.isSeen() ? 1 : 0) | (p.hasMoved() ? 2 : 0);
                    sb.append(sep).append(p.getKind()).append(',').append(p.getCol()).append(',')
                            .append(p.getRow()).append(',').append(f);
                    sep = ";";
                }
            }
            return sb.toString();
        }
    }
}
