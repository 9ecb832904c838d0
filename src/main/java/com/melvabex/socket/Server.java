package com.melvabex.socket;

/**
 * Address of a server to connect to: host name or IP and TCP port.
 */
public class Server {
	private String ip;
	private int port;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
