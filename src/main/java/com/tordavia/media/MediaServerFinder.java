/*
 * Finds the media server by waiting for one UDP datagram on the finder port and reading an address
 * and port from it. It returns null when the text is empty or any step throws.
 */
package com.tordavia.media;

import com.melvabex.log.Log;
import com.melvabex.socket.Server;
import com.melvabex.socket.UDPClient;
import com.tordavia.media.msg.UdpResponseMsg;

public class MediaServerFinder {
    public static Server findMediaServer() {
        Server server;
        Log.i("in find media server");
        MediaServerFinder finder = new MediaServerFinder();
        try {
            String msg = finder.getRsponse(Constants.UDP_MEDIA_SERVER_FINDER_PORT);
            Log.i("get message from server:",msg);
            if ((msg != null) && (msg.length() > 0)) {
                server = new Server();
                server.setIp(UdpResponseMsg.getAddr(msg));
                server.setPort(UdpResponseMsg.getPort(msg));
                Log.i("server id:"+server.getIp()+" port:"+server.getPort());
            } else
                server = null;
        } catch (Exception e) {
            e.printStackTrace();
            server = null;
        }
        return server;
    }

    private String getRsponse(int port) throws Exception {
        UDPClient udpClient = new UDPClient(port);
        byte[] byMsg;
        try {
            // Waits with a 5000 timeout; the client is closed in finally even when receive throws.
            udpClient.setTimeOut(5000);
            byMsg = udpClient.receiveMsg();
        } finally {
            udpClient.close();
        }
        // Decoded with the platform default charset.
        return new String(byMsg);
    }

}
