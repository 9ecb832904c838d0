// Stand-in for the AV centre's HTTP upload receiver: takes "PUT /up/<name>" with a multipart body
// whose part "data" is the file (songs from the music arrangement screen, voice clips from push to
// talk) and keeps each one, under the type of the uploadreq before it, until uploadfinish.
package avcentre;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class UploadReceiver implements AutoCloseable {

    private final AvCentre av;
    private final HttpServer server;

    UploadReceiver(AvCentre av, String ip, int port) throws IOException {
        this.av = av;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ip), port), 0);
        server.createContext("/up/", this::put);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    private void put(HttpExchange x) throws IOException {
        int code = 405;
        if (x.getRequestMethod().equals("PUT")) {
            String path = x.getRequestURI().getRawPath();
            String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
            byte[] body = x.getRequestBody().readAllBytes();
            byte[] data = part(body, x.getRequestHeaders().getFirst("Content-Type"));
            code = data == null ? 400 : 200;
            if (data != null) {
                av.uploads.add(new AvCentre.Upload(name, data, av.music.pendingType()));
                AvCentre.log("received " + name + " (" + data.length + " bytes)");
            }
        }
        byte[] reply = (code == 200 ? "ok" : "refused").getBytes(StandardCharsets.US_ASCII);
        x.sendResponseHeaders(code, reply.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The content of the multipart part named "data", or null. */
    static byte[] part(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] delim = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd);
            if (next < 0) {
                return null;
            }
            String head = new String(body, at, headEnd - at, StandardCharsets.ISO_8859_1);
            if (head.contains("name=\"data\"")) {
                return Arrays.copyOfRange(body, headEnd + 4, next - 2);
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
