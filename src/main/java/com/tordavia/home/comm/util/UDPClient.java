/*
 * Wraps one DatagramSocket that sends byte arrays to a named host and port and receives replies as
 * trimmed copies. The no-argument constructor binds any free port with a 5000 ms receive timeout.
 * The port constructor binds that port with address reuse and sets no timeout until setTimeOut is
 * called.
 */
package com.tordavia.home.comm.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UDPClient {
	
	private DatagramSocket datagramSocket;
	private static final int DEFAULT_SO_TIMEOUT =5000;
	private byte[] buffer = new byte[3072];

	public UDPClient() throws SocketException {
		this.datagramSocket = new DatagramSocket();
		this.datagramSocket.setSoTimeout(DEFAULT_SO_TIMEOUT);
	}
	
	public UDPClient(int port) throws SocketException {
		// Created unbound so that address reuse is set before bind takes effect.
		datagramSocket = new DatagramSocket(null);
		datagramSocket.setReuseAddress(true);
		datagramSocket.bind(new InetSocketAddress(port));
	}

	public DatagramPacket sendMsg(String ip,int port, byte[] bs) throws Exception {
		DatagramPacket datagramPacket = new DatagramPacket(bs, bs.length,
				InetAddress.getByName(ip), port);
		this.datagramSocket.send(datagramPacket);
		return datagramPacket;
	}
	
	public void setTimeOut(int time) throws SocketException{
		this.datagramSocket.setSoTimeout(time);
	}
	
	public byte[] receiveMsg() throws IOException {
		DatagramPacket datagramPacket = new DatagramPacket(buffer,buffer.length);
		this.datagramSocket.receive(datagramPacket);
		int length = datagramPacket.getLength();
		byte[] ret = new byte[length];
		// Copies just the received length, because the shared buffer still holds bytes from
		// earlier, longer datagrams.
		System.arraycopy(datagramPacket.getData(), 0, ret, 0, length);
		return ret;
	}

	public void close() {
		this.datagramSocket.close();
	}
}
