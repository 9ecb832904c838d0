// Stand-in for the gateway's media relay: an app away from home sends media-server requests inside
// 0x1501 frames (int length + 4 at 24, text at 28); the gateway passes each text on to the AV
// centre's media server on the home network and returns each reply as a 0x2501 frame, text at 28.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MediaRelayDesk implements HomeGateway.Desk {

    /** The AV centre's media server, host:port. */
    static final String AV = System.getProperty("standin.avcentre", "127.0.0.1:5015");

    private final Map<GatewayLink.Session, OutputStream> links = new ConcurrentHashMap<>();

    MediaRelayDesk(HomeGateway gw) {
    }

    @Override
    public boolean handle(GatewayLink.Session s, int cmd, byte[] m) throws IOException {
        if (cmd != 0x1501) {
            return false;
        }
        int len = Math.min(GatewayLink.getInt(m, 24) - 4, m.length - 28);
        try {
            OutputStream out = links.get(s);
            if (out == null) {
                out = open(s);
            }
            out.write(m, 28, len);
            out.flush();
        } catch (IOException e) {
            links.remove(s);
            HomeGateway.log("media relay: " + e.getMessage());
        }
        return true;
    }

    private OutputStream open(GatewayLink.Session s) throws IOException {
        String[] hp = AV.split(":");
        Socket av = new Socket(hp[0], Integer.parseInt(hp[1]));
        links.put(s, av.getOutputStream());
        Thread t = new Thread(() -> {
            try (av; InputStream in = av.getInputStream()) {
                String reply;
                while ((reply = avcentre.AvCentre.readMessage(in)) != null && !s.socket.isClosed()) {
                    byte[] text = reply.getBytes(StandardCharsets.UTF_8);
                    byte[] f = GatewayLink.frame(0x2501, 4 + text.length);
                    GatewayLink.putInt(f, 24, text.length + 4);
                    System.arraycopy(text, 0, f, 28, text.length);
                    s.send(f);
                }
            } catch (IOException e) {
                // the app or the AV centre closed its link
            } finally {
                links.remove(s);
            }
        }, "media-relay-" + s.socket.getPort());
        t.setDaemon(true);
        t.start();
        return links.get(s);
    }
}
