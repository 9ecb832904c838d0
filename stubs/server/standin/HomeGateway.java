// Stand-in for the home gateway (the box that commands the home's devices) and for its WAN lookup
// service: LAN discovery, the binary control link on TCP 60000/50000, WAN lookup on UDP 61000 and
// the device database GBIH.db served by FTP and by relayed shards. Loopback only. It keeps state
// (users, passwords), so what the app shows follows from what the app sent.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeGateway implements AutoCloseable {

    /** A part of the gateway that answers some commands of a logged-in app; false = not its command. */
    interface Desk {
        boolean handle(GatewayLink.Session s, int cmd, byte[] m) throws IOException;
    }

    /** Ports and settings. Defaults are the app's fixed ports; system properties "standin.*" override. */
    public static final class Config {
        public String host = "127.0.0.1";
        public int lanPort = 60000;
        public int relayPort = 50000;
        public int wanPort = 61000;
        public String group = "224.1.0.0";
        public int discoveryPort = 3333;
        public int discoveryReplyPort = 3334;
        public boolean discovery = true;
        public int ftpPort = 2121;
        public String ftpUser = "home";
        public String ftpPassword = "home123";
        /** Address the WAN lookup answers: host = relay mode (TCP 50000 + shards), another 127.x = direct mode. */
        public String wanAnswerIp = "127.0.0.1";
        /** Bind result given to a correct login instead of 0 (110, 120, 130, 140...), or null. */
        public Integer bindResult;
        public Path sql = Paths.get("stubs", "home.sql");

        public static Config fromSystemProperties() {
            Config c = new Config();
            c.lanPort = Integer.getInteger("standin.lanPort", c.lanPort);
            c.relayPort = Integer.getInteger("standin.relayPort", c.relayPort);
            c.wanPort = Integer.getInteger("standin.wanPort", c.wanPort);
            c.ftpPort = Integer.getInteger("standin.ftpPort", c.ftpPort);
            c.discovery = Boolean.parseBoolean(System.getProperty("standin.discovery", "true"));
            c.wanAnswerIp = System.getProperty("standin.wanIp", c.wanAnswerIp);
            c.bindResult = Integer.getInteger("standin.bindResult");
            c.sql = Paths.get(System.getProperty("standin.sql", c.sql.toString()));
            return c;
        }
    }

    private final Config config;
    private final Path dbFile;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final List<AutoCloseable> services = new ArrayList<>();
    private final List<String> served = new ArrayList<>();
    private final List<Desk> desks = new ArrayList<>();
    private DbFtpServer ftp;
    private volatile Integer bindResult;
    private volatile String wanAnswerIp;

    private HomeGateway(Path dir, Config config) {
        this.config = config;
        this.dbFile = dir.resolve("ftp").resolve("db").resolve("GBIH.db");
        this.bindResult = config.bindResult;
        this.wanAnswerIp = config.wanAnswerIp;
        addUser("admin", "admin123");
        addUser("YOUR_SERVICE_USER", "YOUR_SERVICE_PASSWORD");
        desks.add(new SettingsDesk(this));
        desks.add(new CameraDesk(this));
        desks.add(new MediaRelayDesk(this));
        desks.add(new SceneDesk(this)); // before DeviceDesk: it watches the arm and disarm scenes
        desks.add(new DeviceDesk(this));
        desks.add(new LearnDesk(this));
        desks.add(new SetupDesk(this));
    }

    public static HomeGateway start(Path dir) throws IOException {
        return start(dir, Config.fromSystemProperties());
    }

    public static HomeGateway start(Path dir, Config config) throws IOException {
        HomeGateway gw = new HomeGateway(dir, config);
        try {
            gw.buildDatabase();
            requireLoopback(config.host);
            gw.ftp = new DbFtpServer(dir.resolve("ftp"), config.ftpUser, config.ftpPassword, config.ftpPort);
            gw.serve(config.host);
            gw.services.add(new GatewayLink(gw, config.host, config.relayPort));
            gw.services.add(new UdpResponders.WanLookup(gw, config.host, config.wanPort));
            if (config.discovery) {
                gw.services.add(new UdpResponders.Discovery(config.host, config.group,
                        config.discoveryPort, config.discoveryReplyPort));
            }
            gw.setWanAnswerIp(config.wanAnswerIp);
        } catch (IOException | RuntimeException e) {
            gw.stop();
            throw e;
        }
        return gw;
    }

    /** Listens for the control link (LAN port) and FTP on this loopback address, once. */
    private synchronized void serve(String ip) throws IOException {
        if (served.contains(ip)) {
            return;
        }
        services.add(new GatewayLink(this, ip, config.lanPort));
        served.add(ip);
        ftp.restart(served);
    }

    public synchronized void stop() {
        for (int i = services.size() - 1; i >= 0; i--) {
            try {
                services.get(i).close();
            } catch (Exception ignore) {
            }
        }
        services.clear();
        served.clear();
        if (ftp != null) {
            ftp.stop();
        }
    }

    @Override
    public void close() {
        stop();
    }

    // ---- settings and state ----

    public void addUser(String name, String plainPassword) {
        users.put(name, md5(plainPassword));
    }

    public boolean hasUser(String name) {
        return users.containsKey(name);
    }

    /** True when the user exists and the password (plain) is its current one. */
    public boolean checkPassword(String name, String plainPassword) {
        return md5(plainPassword).equals(users.get(name));
    }

    /** The registered desk of this class (for other desks and tests), or null. */
    public <T> T desk(Class<T> type) {
        for (Desk d : desks) {
            if (type.isInstance(d)) {
                return type.cast(d);
            }
        }
        return null;
    }

    boolean desks(GatewayLink.Session s, int cmd, byte[] m) throws IOException {
        for (Desk d : desks) {
            if (d.handle(s, cmd, m)) {
                return true;
            }
        }
        return false;
    }

    /** Sends a frame to every logged-in app, as the gateway's state pushes do. */
    void push(byte[] frame) {
        for (AutoCloseable c : services) {
            if (c instanceof GatewayLink) {
                ((GatewayLink) c).broadcast(frame);
            }
        }
    }

    boolean checkLogin(String name, String md5Password) {
        String held = users.get(name);
        return held != null && held.equalsIgnoreCase(md5Password);
    }

    /** Adds a user registered by the app (password as MD5 hex); false if the name is taken. */
    boolean register(String name, String md5Password) {
        return users.putIfAbsent(name, md5Password.toLowerCase()) == null;
    }

    /** 0 = changed, 101 = no such user, 100 = old password wrong. */
    int changePassword(String name, String oldMd5, String newMd5) {
        String held = users.get(name);
        if (held == null) {
            return 101;
        }
        if (!held.equalsIgnoreCase(oldMd5)) {
            return 100;
        }
        users.put(name, newMd5.toLowerCase());
        return 0;
    }

    public void setBindResult(Integer result) {
        bindResult = result;
    }

    Integer bindResult() {
        return bindResult;
    }

    /** Sets the address the WAN lookup answers and starts listening on it if needed. */
    public void setWanAnswerIp(String ip) throws IOException {
        requireLoopback(ip);
        serve(ip);
        wanAnswerIp = ip;
    }

    String wanAnswerIp() {
        return wanAnswerIp;
    }

    /** Drops every open control link, as a gateway restart would. */
    public void dropLinks() throws IOException {
        for (AutoCloseable c : services) {
            if (c instanceof GatewayLink) {
                ((GatewayLink) c).drop();
            }
        }
    }

    public Path dbFile() {
        return dbFile;
    }

    /** A connection to the served GBIH.db, for the desks that read or change it. */
    Connection db() throws SQLException {
        return new org.sqlite.JDBC().connect("jdbc:sqlite:" + dbFile, new Properties());
    }

    public Config config() {
        return config;
    }

    /** The URL the app gets for 0x1005, naming the address the request came in on. */
    String dbUrl(String ip) {
        return "ftp://" + config.ftpUser + ":" + config.ftpPassword + "@" + ip + ":" + ftp.port()
                + "/db/GBIH.db";
    }

    // ---- helpers ----

    static void requireLoopback(String ip) throws IOException {
        if (!InetAddress.getByName(ip).isLoopbackAddress()) {
            throw new IllegalArgumentException("not a loopback address: " + ip);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String msg) {
        System.out.println("[gateway] " + msg);
    }

    /** Builds GBIH.db from the SQL file, one statement per line group ending in ';'. */
    void buildDatabase() throws IOException {
        Files.createDirectories(dbFile.getParent());
        Files.deleteIfExists(dbFile);
        String sql;
        try (InputStream in = Files.newInputStream(config.sql)) {
            sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Connection c = db();
                Statement st = c.createStatement()) {
            c.setAutoCommit(false);
            StringBuilder stmt = new StringBuilder();
            for (String line : sql.split("\n")) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("--")) {
                    continue;
                }
                stmt.append(line).append('\n');
                if (t.endsWith(";")) {
                    st.executeUpdate(stmt.toString());
                    stmt.setLength(0);
                }
            }
            c.commit();
        } catch (SQLException e) {
            throw new IOException("building " + dbFile + " from " + config.sql, e);
        }
    }

    /** For the run script: java standin.HomeGateway [dir]; settings from -Dstandin.* properties. */
    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "target/gateway");
        HomeGateway gw = start(dir);
        Runtime.getRuntime().addShutdownHook(new Thread(gw::stop));
        log("up: LAN " + gw.config.host + ":" + gw.config.lanPort + ", relay :" + gw.config.relayPort
                + ", WAN lookup :" + gw.config.wanPort + " answering " + gw.wanAnswerIp + ", FTP :"
                + gw.ftp.port() + ", DB " + gw.dbFile);
        Thread.currentThread().join();
    }
}
