// Stand-in for the home gateway's UDP services: LAN discovery (multicast 224.1.0.0:3333 on the
// loopback interface, reply of 8 little-endian bytes to 127.0.0.1:3334) and the WAN lookup
// service on UDP 61000 (0x1601 -> result, gateway/relay IP, 16-byte session key).
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

final class UdpResponders {

    private UdpResponders() {
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** Answers discovery queries seen on the loopback interface, from and to 127.0.0.1 only. */
    static final class Discovery implements AutoCloseable {
        private static final byte[] ANSWER = {101, 0, 0, 0, 0, 0, 0, 0};
        private final MulticastSocket listen;
        private final DatagramSocket reply;
        private final InetSocketAddress replyTo;

        Discovery(String host, String group, int port, int replyPort) throws IOException {
            InetAddress local = InetAddress.getByName(host);
            InetAddress groupAddr = InetAddress.getByName(group);
            NetworkInterface lo = NetworkInterface.getByInetAddress(local);
            listen = new MulticastSocket(null);
            listen.setReuseAddress(true);
            // bound to the group address itself: only datagrams sent to the group arrive here
            listen.bind(new InetSocketAddress(groupAddr, port));
            listen.joinGroup(new InetSocketAddress(groupAddr, 0), lo);
            reply = new DatagramSocket(new InetSocketAddress(local, 0));
            replyTo = new InetSocketAddress(local, replyPort);
            daemon(this::loop, "gateway-discovery");
        }

        private void loop() {
            byte[] buf = new byte[64];
            while (!listen.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    listen.receive(p);
                    if (!p.getAddress().isLoopbackAddress() || p.getLength() < 8) {
                        continue;
                    }
                    reply.send(new DatagramPacket(ANSWER, ANSWER.length, replyTo));
                } catch (IOException e) {
                    return;
                }
            }
        }

        @Override
        public void close() {
            listen.close();
            reply.close();
        }
    }

    /**
     * 0x1601: device type at 24, LV user at 28, LV MD5 password after it. A user it holds, with
     * that password: result 0, the answer IP at 32..63 (NUL-padded) and a fresh key at 64..79;
     * otherwise result 1.
     */
    static final class WanLookup implements AutoCloseable {
        private final HomeGateway gw;
        private final DatagramSocket socket;
        private final SecureRandom random = new SecureRandom();

        WanLookup(HomeGateway gw, String host, int port) throws IOException {
            this.gw = gw;
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
            daemon(this::loop, "gateway-wan-lookup");
        }

        private void loop() {
            byte[] buf = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    if (!p.getAddress().isLoopbackAddress() || p.getLength() < GatewayLink.HEAD
                            || GatewayLink.getInt(buf, 4) != 0x1601) {
                        continue;
                    }
                    byte[] m = Arrays.copyOf(buf, p.getLength());
                    int[] pos = {28};
                    String name = GatewayLink.lv(m, pos);
                    String password = GatewayLink.lv(m, pos);
                    byte[] r = GatewayLink.reply(0x1601, 56);
                    if (name != null && password != null && gw.checkLogin(name, password)) {
                        byte[] ip = gw.wanAnswerIp().getBytes(StandardCharsets.US_ASCII);
                        System.arraycopy(ip, 0, r, 32, Math.min(ip.length, 31));
                        for (int i = 64; i < 80; i++) {
                            r[i] = (byte) "0123456789ABCDEF".charAt(random.nextInt(16));
                        }
                    } else {
                        GatewayLink.putInt(r, 24, 1);
                    }
                    HomeGateway.log("WAN lookup " + name + " -> " + (r[27] == 0 ? gw.wanAnswerIp() : "refused"));
                    socket.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
                } catch (IOException e) {
                    return;
                }
            }
        }

        @Override
        public void close() {
            socket.close();
        }
    }
}
