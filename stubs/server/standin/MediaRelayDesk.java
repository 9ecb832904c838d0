// Stand-in for the gateway's media relay: an app away from home sends media-server requests inside
// 0x1501 frames (int length + 4 at 24, text at 28); the gateway passes each text on to the AV
// centre's media server on the home network and returns each reply as a 0x2501 frame, text at 28.
// A voice clip comes as 0x1502 blocks (int length + 4 at 24, bytes at 28) and a 0x1503 finish (int
// CRC32 at 24, then the uploadreq URL and the uploadfinish text, each int length + 4 and text): the
// gateway puts the clip to that URL as the app would at home, then passes the text on.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

final class MediaRelayDesk implements HomeGateway.Desk {

    /** The AV centre's media server, host:port. */
    static final String AV = System.getProperty("standin.avcentre", "127.0.0.1:5015");

    private final Map<GatewayLink.Session, OutputStream> links = new ConcurrentHashMap<>();
    private final Map<GatewayLink.Session, ByteArrayOutputStream> clips = new ConcurrentHashMap<>();

    MediaRelayDesk(HomeGateway gw) {
    }

    @Override
    public boolean handle(GatewayLink.Session s, int cmd, byte[] m) throws IOException {
        if (cmd == 0x1502) {
            clips.computeIfAbsent(s, k -> new ByteArrayOutputStream()).write(m, 28, Math.min(GatewayLink.getInt(m, 24) - 4, m.length - 28));
            return true;
        }
        if (cmd == 0x1503) {
            finishClip(s, m);
            return true;
        }
        if (cmd != 0x1501) {
            return false;
        }
        relay(s, m, 28, Math.min(GatewayLink.getInt(m, 24) - 4, m.length - 28));
        return true;
    }

    private void relay(GatewayLink.Session s, byte[] m, int off, int len) {
        try {
            OutputStream out = links.get(s);
            if (out == null) {
                out = open(s);
            }
            out.write(m, off, len);
            out.flush();
        } catch (IOException e) {
            links.remove(s);
            HomeGateway.log("media relay: " + e.getMessage());
        }
    }

    private void finishClip(GatewayLink.Session s, byte[] m) {
        ByteArrayOutputStream clip = clips.remove(s);
        byte[] data = clip == null ? new byte[0] : clip.toByteArray();
        int[] pos = {28};
        String url = GatewayLink.lv(m, pos);
        String text = GatewayLink.lv(m, pos);
        CRC32 crc = new CRC32();
        crc.update(data);
        if (url == null || text == null || (int) crc.getValue() != GatewayLink.getInt(m, 24)) {
            HomeGateway.log("media relay: voice clip refused (" + data.length + " bytes)");
            return;
        }
        Matcher file = Pattern.compile("FILE:(.*)").matcher(text);
        try {
            put(url + "/" + (file.find() ? file.group(1).trim() : "voice.mp3"), data);
        } catch (IOException e) {
            HomeGateway.log("media relay: voice put: " + e.getMessage());
        }
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        relay(s, t, 0, t.length);
    }

    /** A multipart PUT with the clip as part "data", as the HTTP receiver takes it. */
    private static void put(String url, byte[] data) throws IOException {
        String b = "clip" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"data\"; filename=\""
                    + url.substring(url.lastIndexOf('/') + 1) + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("HTTP " + c.getResponseCode());
        }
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
