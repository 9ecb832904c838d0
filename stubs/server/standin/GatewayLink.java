// Stand-in for the home gateway's control link (TCP 60000 at home, 50000 through the relay):
// frames with a 24-byte header (length, command, sequence, version, src1, src2), big-endian,
// each reply's command = request command + 0x1000. Handles login (bind), server type, the DB URL,
// the relayed DB download (0x1701 -> 0x2701, 0x1702 shards, 0x1703), user registration and
// password change. Other commands from a logged-in app go to the gateway's desks (HomeGateway.Desk);
// those no desk takes are logged and left unanswered.
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

final class GatewayLink implements AutoCloseable {

    static final int HEAD = 24;
    /** Shard payload: 28 + 996 = 1024 bytes per frame, one read of the app's receive loop. */
    static final int SHARD = 996;

    private final HomeGateway gw;
    private final ServerSocket server;
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    GatewayLink(HomeGateway gw, String ip, int port) throws IOException {
        this.gw = gw;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(ip), port));
        Thread t = new Thread(this::acceptLoop, "gateway-link-" + ip + ":" + port);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                open.add(s);
                Thread t = new Thread(() -> session(s), "gateway-session-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        drop();
    }

    /** Drops the open links, as a gateway restart would; the port keeps listening. */
    void drop() throws IOException {
        for (Socket s : open) {
            s.close();
        }
    }

    private void session(Socket s) {
        try (s) {
            Session session = new Session(s, s.getOutputStream());
            sessions.add(session);
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int len = in.readInt();
                if (len < HEAD || len > (1 << 20)) {
                    HomeGateway.log("bad frame length " + len + ", closing");
                    return;
                }
                byte[] frame = new byte[len];
                putInt(frame, 0, len);
                in.readFully(frame, 4, len - 4);
                session.handle(frame);
            }
        } catch (EOFException e) {
            // app closed the link
        } catch (IOException e) {
            if (!server.isClosed()) {
                HomeGateway.log("link " + s.getPort() + ": " + e.getMessage());
            }
        } finally {
            open.remove(s);
            sessions.removeIf(x -> x.socket == s);
        }
    }

    /** Sessions that have logged in, for pushes to every app. */
    void broadcast(byte[] frame) {
        for (Session s : sessions) {
            if (s.user != null) {
                try {
                    s.send(frame);
                } catch (IOException e) {
                    HomeGateway.log("push to " + s.socket.getPort() + ": " + e.getMessage());
                }
            }
        }
    }

    /** One app's control link. Commands this class doesn't answer go to the gateway's desks. */
    final class Session {
        final Socket socket;
        final OutputStream out;
        String user;

        Session(Socket socket, OutputStream out) {
            this.socket = socket;
            this.out = out;
        }

        void handle(byte[] m) throws IOException {
            int cmd = getInt(m, 4);
            switch (cmd) {
                case 0x1001:
                    bind(m);
                    break;
                case 0x1002:
                    user = null;
                    break;
                case 0x1003:
                    break;
                case 0x1004: {
                    byte[] r = reply(cmd, 13);
                    r[28] = 1;
                    putInt(r, 29, 0x1001);
                    putInt(r, 33, 1);
                    send(r);
                    break;
                }
                case 0x1005:
                    dbUrl(cmd);
                    break;
                case 0x1701:
                    relayDb(cmd);
                    break;
                case 0x1129:
                    register(m);
                    break;
                case 0x112A:
                    changePassword(m);
                    break;
                default:
                    if (user == null || !gw.desks(this, cmd, m)) {
                        HomeGateway.log(String.format("unhandled command 0x%04X (%d bytes)", cmd, m.length));
                    }
            }
        }

        /** 0x1001: LV user at 24, LV MD5 password after it. Reply: result, 17-byte timestamp. */
        private void bind(byte[] m) throws IOException {
            int[] pos = {HEAD};
            String name = lv(m, pos);
            String pwd = lv(m, pos);
            int result = 101;
            if (name != null && pwd != null && gw.checkLogin(name, pwd)) {
                Integer forced = gw.bindResult();
                result = forced != null ? forced : 0;
                user = name;
            } else {
                user = null;
            }
            HomeGateway.log("bind " + name + " -> " + result);
            byte[] r = reply(0x1001, 21);
            putInt(r, 24, result);
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            byte[] ts = (f.format(new Date()) + "GMT").getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(ts, 0, r, 28, 17);
            send(r);
        }

        /** 0x1005 -> 0x2005: result at 24, type byte at 28, URL length + 4 at 29, URL at 33. */
        private void dbUrl(int cmd) throws IOException {
            byte[] url = user == null ? new byte[0]
                    : gw.dbUrl(socket.getLocalAddress().getHostAddress()).getBytes(StandardCharsets.US_ASCII);
            byte[] r = reply(cmd, 9 + url.length);
            putInt(r, 24, user == null ? 1 : 0);
            r[28] = 1;
            putInt(r, 29, url.length + 4);
            System.arraycopy(url, 0, r, 33, url.length);
            send(r);
        }

        /** 0x1701 -> 0x2701 (result, length, CRC32), then 0x1702 shards and 0x1703 (result). */
        private void relayDb(int cmd) throws IOException {
            byte[] db = user == null ? null : Files.readAllBytes(gw.dbFile());
            byte[] r = reply(cmd, 12);
            if (db == null) {
                putInt(r, 24, 1);
                send(r);
                return;
            }
            CRC32 crc = new CRC32();
            crc.update(db);
            putInt(r, 28, db.length);
            putInt(r, 32, (int) crc.getValue());
            send(r);
            for (int off = 0; off < db.length; off += SHARD) {
                int n = Math.min(SHARD, db.length - off);
                byte[] shard = frame(0x1702, 4 + n);
                putInt(shard, 24, n + 4);
                System.arraycopy(db, off, shard, 28, n);
                send(shard);
                pause();
            }
            send(frame(0x1703, 4));
            HomeGateway.log("relayed DB, " + db.length + " bytes");
        }

        /** 0x1129: LV user, LV MD5 password, count byte, then (int type, LV value) pairs. */
        private void register(byte[] m) throws IOException {
            int[] pos = {HEAD};
            String name = lv(m, pos);
            String pwd = lv(m, pos);
            int result;
            if (user == null) {
                result = 199;
            } else if (name == null || pwd == null || name.isEmpty()) {
                result = 199;
            } else {
                result = gw.register(name, pwd) ? 0 : 101;
            }
            HomeGateway.log("register " + name + " -> " + result);
            byte[] r = reply(0x1129, 4);
            putInt(r, 24, result);
            send(r);
        }

        /** 0x112A: LV user, LV old MD5 password, LV new MD5 password. */
        private void changePassword(byte[] m) throws IOException {
            int[] pos = {HEAD};
            String name = lv(m, pos);
            String oldPwd = lv(m, pos);
            String newPwd = lv(m, pos);
            int result;
            if (user == null) {
                result = 102;
            } else if (name == null || oldPwd == null || newPwd == null || newPwd.isEmpty()) {
                result = 199;
            } else {
                result = gw.changePassword(name, oldPwd, newPwd);
            }
            HomeGateway.log("password change " + name + " -> " + result);
            byte[] r = reply(0x112A, 4);
            putInt(r, 24, result);
            send(r);
        }

        void send(byte[] frame) throws IOException {
            synchronized (this) {
                out.write(frame);
                out.flush();
            }
        }
    }

    private static void pause() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- frame helpers (big-endian) ----

    static byte[] frame(int cmd, int bodyLen) {
        byte[] f = new byte[HEAD + bodyLen];
        putInt(f, 0, f.length);
        putInt(f, 4, cmd);
        putInt(f, 8, 1);
        putInt(f, 12, 1);
        putInt(f, 16, 1);
        return f;
    }

    static byte[] reply(int requestCmd, int bodyLen) {
        return frame(requestCmd + 0x1000, bodyLen);
    }

    static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    static int getInt(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    /** Writes a string with a 4-byte length that counts itself; returns the position after it. */
    static int putLv(byte[] b, int at, String s) {
        byte[] v = s.getBytes(StandardCharsets.UTF_8);
        putInt(b, at, v.length + 4);
        System.arraycopy(v, 0, b, at + 4, v.length);
        return at + 4 + v.length;
    }

    /** Reads a string whose 4-byte length counts itself; null if it runs past the frame. */
    static String lv(byte[] m, int[] pos) {
        if (pos[0] + 4 > m.length) {
            return null;
        }
        int len = getInt(m, pos[0]) - 4;
        if (len < 0 || pos[0] + 4 + len > m.length) {
            return null;
        }
        String s = new String(m, pos[0] + 4, len, StandardCharsets.UTF_8);
        pos[0] += 4 + len;
        return s;
    }
}
