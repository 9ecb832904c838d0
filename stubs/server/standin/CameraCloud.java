// Stand-in for the camera cloud's token server (TCP 51000, the address the app's setting
// ezvizcloud.Constants.ezvizcloudAddr names): 0x1901 with a phone number -> 0x2901 with result 200
// and the access token of that phone's account. The accounts come from the data file
// stubs/cameras.txt (system property ezviz.cameras), which the camera SDK stand-in reads too; a
// phone number with no account there gets a new one. Loopback only.
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CameraCloud implements AutoCloseable {

    public static final int PORT = 51000;

    private final ServerSocket server;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public CameraCloud(String ip, int port) throws IOException {
        HomeGateway.requireLoopback(ip);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("ezviz.cameras", "stubs/cameras.txt")),
                StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length >= 2 && !f[0].startsWith("#")) {
                tokens.putIfAbsent(f[0], f[1]);
            }
        }
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(ip), port));
        daemon(this::acceptLoop, "camera-cloud-" + port);
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = server.accept();
                daemon(() -> session(s), "camera-cloud-session-" + s.getPort());
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void session(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int len = in.readInt();
                if (len < GatewayLink.HEAD || len > 4096) {
                    return;
                }
                byte[] m = new byte[len];
                GatewayLink.putInt(m, 0, len);
                in.readFully(m, 4, len - 4);
                if (GatewayLink.getInt(m, 4) == 0x1901) {
                    s.getOutputStream().write(token(GatewayLink.lv(m, new int[] { GatewayLink.HEAD })));
                }
            }
        } catch (EOFException e) {
            // app closed the link
        } catch (IOException e) {
            if (!server.isClosed()) {
                HomeGateway.log("camera cloud " + s.getPort() + ": " + e.getMessage());
            }
        }
    }

    /** The 0x2901 reply, in one write: result at 24, token length + 4 at 28, token from 32. */
    private byte[] token(String phone) {
        if (phone == null || phone.isEmpty()) {
            byte[] r = GatewayLink.reply(0x1901, 8);
            GatewayLink.putInt(r, 24, 400);
            GatewayLink.putInt(r, 28, 4);
            return r;
        }
        byte[] t = tokens.computeIfAbsent(phone, p -> "at.home" + p).getBytes(StandardCharsets.US_ASCII);
        byte[] r = GatewayLink.reply(0x1901, 8 + t.length);
        GatewayLink.putInt(r, 24, 200);
        GatewayLink.putInt(r, 28, t.length + 4);
        System.arraycopy(t, 0, r, 32, t.length);
        HomeGateway.log("camera cloud: token for " + phone);
        return r;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
