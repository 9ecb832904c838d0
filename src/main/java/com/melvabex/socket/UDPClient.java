/*
 * Wraps one DatagramSocket that sends byte arrays to a host and port and receives single datagrams
 * into a reused 3 KB buffer. The no-argument constructor binds any free port with a 5 s receive
 * timeout.
 */
package com.melvabex.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UDPClient {
    private static final int DEFAULT_SO_TIMEOUT = 5*1000;
    private DatagramSocket datagramSocket;
    private byte buffer[] = new byte[3*1024];
    public UDPClient()  throws  SocketException{
        datagramSocket = new DatagramSocket();
        datagramSocket.setSoTimeout(DEFAULT_SO_TIMEOUT);
    }
    public UDPClient(int localPort) throws   SocketException{
        // Created unbound so that address reuse is enabled before the bind; no timeout is set
        // here, so receiveMsg waits with no limit until setTimeOut is called.
        datagramSocket = new DatagramSocket(null);
        datagramSocket.setReuseAddress(true);//允许端口复用
        datagramSocket.bind(new   InetSocketAddress(localPort));
    }
    public   DatagramPacket sendMsg(String   addr,int   port,byte[]   data)  throws Exception{

        // The host name is resolved again on every call.
        DatagramPacket dataPacket = new   DatagramPacket(data,data.length,InetAddress.getByName(addr),port);
        datagramSocket.send(dataPacket);
        return dataPacket;
    }
    public void   setTimeOut(int   timeout)   throws   SocketException{
        datagramSocket.setSoTimeout(timeout);
    }
    public byte[] receiveMsg()   throws   IOException{
        DatagramPacket dataPacket = new   DatagramPacket(buffer,buffer.length);
        // Throws SocketTimeoutException when the timeout passes with no datagram; a datagram
        // longer than 3072 bytes is cut to the buffer length.
        datagramSocket.receive(dataPacket);

        int   size = dataPacket.getLength();
        // Only the received length is copied, because the next receive overwrites the shared
        // buffer.
        byte[]   response   =   new   byte[size];
        System.arraycopy(dataPacket.getData(),0,response,0,size);

        return response;
    }
    public void   close(){
        datagramSocket.close();
    }
}
