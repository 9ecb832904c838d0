// Stand-in for the AV centre (a media box that plays on the home's speakers and screens): the
// media server (text "AVCenter/1.0" dialect, TCP 5015 on 127.0.0.1), the movie server (its own
// dialect, TCP 5015 on 127.0.0.2) and the HTTP receiver that takes uploaded songs and voice clips.
// Loopback only. It keeps state: a small music library with collects, the room players whose state
// follows the app's commands, a movie library with one screen player, and what was uploaded.
package avcentre;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AvCentre implements AutoCloseable {

    /** Addresses and settings; system properties "avcentre.*" override the defaults. */
    public static final class Config {
        public String mediaHost = "127.0.0.1";
        public String movieHost = "127.0.0.2";
        public int port = 5015;
        /** HTTP receiver port; 0 = any free port (the uploadreq reply names it). */
        public int uploadPort = 0;
        /** The gateway's GBIH.db: its UPnP players (types 0x7100-0x7102) become the room players. */
        public Path homeDb;

        public static Config fromSystemProperties() {
            Config c = new Config();
            c.mediaHost = System.getProperty("avcentre.mediaHost", c.mediaHost);
            c.movieHost = System.getProperty("avcentre.movieHost", c.movieHost);
            c.port = Integer.getInteger("avcentre.port", c.port);
            c.uploadPort = Integer.getInteger("avcentre.uploadPort", c.uploadPort);
            return c;
        }
    }

    /** A file put to the HTTP receiver; type and finished follow the uploadreq/uploadfinish around it. */
    public static final class Upload {
        public final String name;
        public final byte[] data;
        public volatile String type;
        public volatile boolean finished;

        Upload(String name, byte[] data, String type) {
            this.name = name;
            this.data = data;
            this.type = type;
        }
    }

    final Config config;
    final MusicLibrary music;
    final MovieLibrary movies = new MovieLibrary();
    final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private final List<AutoCloseable> services = new ArrayList<>();
    private UploadReceiver receiver;

    private AvCentre(Config config, Map<String, String> players) {
        this.config = config;
        this.music = new MusicLibrary(this, players);
    }

    public static AvCentre start(Path homeDb) throws IOException {
        Config c = Config.fromSystemProperties();
        c.homeDb = homeDb;
        return start(c);
    }

    public static AvCentre start(Config config) throws IOException {
        AvCentre av = new AvCentre(config, players(config.homeDb));
        try {
            av.receiver = new UploadReceiver(av, config.mediaHost, config.uploadPort);
            av.services.add(av.receiver);
            av.services.add(new TextServer(config.mediaHost, config.port, av.music::answer));
            av.services.add(new TextServer(config.movieHost, config.port, av.movies::answer));
        } catch (IOException | RuntimeException e) {
            av.stop();
            throw e;
        }
        return av;
    }

    /** The room players: did (role, or address when the role is unset) and name, from the home DB. */
    static Map<String, String> players(Path db) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (db != null) {
            String sql = "SELECT DeviceRole, DeviceAddr, Location, DeviceName FROM DeviceTable WHERE DeviceType BETWEEN ? AND ?";
            try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db, new Properties());
                    PreparedStatement st = c.prepareStatement(sql)) {
                st.setInt(1, 0x7100);
                st.setInt(2, 0x7102);
                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {
                        long role = rs.getLong(1);
                        String did = role > 0 && role != 0xFFFFFFFFL ? String.valueOf(role) : rs.getString(2);
                        out.put(did, rs.getString(3) + " " + rs.getString(4));
                    }
                }
            } catch (SQLException e) {
                throw new IOException("reading players from " + db, e);
            }
        }
        if (out.isEmpty()) {
            out.put("1", "Player");
        }
        return out;
    }

    /** Closes the servers, and with them every open link. */
    public synchronized void stop() {
        for (AutoCloseable s : services) {
            try {
                s.close();
            } catch (Exception e) {
                log("closing: " + e);
            }
        }
        services.clear();
    }

    @Override
    public void close() {
        stop();
    }

    /** What the HTTP receiver took, in order: songs and voice clips. */
    public List<Upload> uploads() {
        return uploads;
    }

    /** State of a room player: "state", "title" (or ""), "vol", "mute", "pos". */
    public Map<String, String> player(String did) {
        return music.playerState(did);
    }

    /** Titles of the collect's songs, or null if there is no collect of that name. */
    public List<String> collect(String name) {
        return music.collectTitles(name);
    }

    /** The media-store flag that storecheck gives and storeset changes. */
    public boolean store() {
        return music.store();
    }

    /** State of the movie player: "state", "title", "vol", "pos", "track", "subtitle". */
    public Map<String, String> screen() {
        return movies.state();
    }

    String uploadUrl() {
        return "http://" + config.mediaHost + ":" + receiver.port() + "/up";
    }

    static void log(String msg) {
        System.out.println("[avcentre] " + msg);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** "hh:mm:ss" to seconds; 0 for anything else. */
    static int seconds(String t) {
        String[] p = t == null ? new String[0] : t.trim().split(":");
        if (p.length != 3) {
            return 0;
        }
        try {
            return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String hms(int s) {
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Parsed request: command word, message id (media dialect), KEY:value lines. */
    static final class Request {
        final String head;
        final Map<String, String> kv = new LinkedHashMap<>();

        Request(String text) {
            String[] lines = text.split("\r\n");
            head = lines[0].trim().split(" ")[0];
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) {
                    kv.put(lines[i].substring(0, c), lines[i].substring(c + 1));
                }
            }
        }

        String get(String k) {
            return kv.getOrDefault(k, "");
        }
    }

    interface Answerer {
        /** The reply text for one request, or null for none. */
        String answer(String request);
    }

    /** A TCP server for the text dialects: each request ends with a blank line; one reply per request. */
    static final class TextServer implements AutoCloseable {
        private final ServerSocket server;
        private final List<Socket> open = new CopyOnWriteArrayList<>();

        TextServer(String ip, int port, Answerer answerer) throws IOException {
            if (!InetAddress.getByName(ip).isLoopbackAddress()) {
                throw new IllegalArgumentException("not a loopback address: " + ip);
            }
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName(ip), port));
            Thread t = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket s = server.accept();
                        open.add(s);
                        Thread c = new Thread(() -> serve(s, answerer), "avcentre-" + ip + "-" + s.getPort());
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "avcentre-" + ip + ":" + port);
            t.setDaemon(true);
            t.start();
        }

        private void serve(Socket s, Answerer answerer) {
            try (s) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                String req;
                while ((req = readMessage(in)) != null) {
                    String reply = answerer.answer(req);
                    if (reply != null) {
                        out.write(reply.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            } catch (IOException e) {
                // the app closed the link
            } finally {
                open.remove(s);
            }
        }

        @Override
        public void close() throws IOException {
            server.close();
            for (Socket s : open) {
                s.close();
            }
        }
    }

    /** Reads up to and including the blank line that ends a message; null at end of stream. */
    public static String readMessage(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int tail = 0;
        int c;
        while ((c = in.read()) >= 0) {
            b.write(c);
            tail = (c == '\r' && (tail == 0 || tail == 2)) || (c == '\n' && (tail == 1 || tail == 3)) ? tail + 1 : (c == '\r' ? 1 : 0);
            if (tail == 4) {
                return b.toString(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** For a start on its own: java avcentre.AvCentre [GBIH.db]; settings from -Davcentre.* properties. */
    public static void main(String[] args) throws Exception {
        AvCentre av = start(args.length > 0 ? Paths.get(args[0]) : null);
        Runtime.getRuntime().addShutdownHook(new Thread(av::stop));
        log("up: media " + av.config.mediaHost + ":" + av.config.port + ", movies " + av.config.movieHost + ":"
                + av.config.port + ", uploads " + av.uploadUrl());
        Thread.currentThread().join();
    }
}
