/*
 * Serializable bean for the central server device: its address and port, a type code, and the
 * login user name and password. Getters and setters store and return values unchanged.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

/**
 * 中控设备类(一般为一个)
 */
public class ServerDevice implements Serializable {

	private static final long serialVersionUID = 1L;
	private String serverDeviceAddr;
	private int serverDevicePort;
	private int serverDeviceType;
	private String loginUserName;
	/**
	 * Not marked transient, so the password is written out whenever the object is serialized.
	 */
	private String loginPassword;
	
	public String getServerDeviceAddr() {
		return serverDeviceAddr;
	}
	public void setServerDeviceAddr(String serverDeviceAddr) {
		this.serverDeviceAddr = serverDeviceAddr;
	}
	public int getServerDevicePort() {
		return serverDevicePort;
	}
	public void setServerDevicePort(int serverDevicePort) {
		this.serverDevicePort = serverDevicePort;
	}
	
	public int getServerDeviceType() {
		return serverDeviceType;
	}
	public void setServerDeviceType(int serverDeviceType) {
		this.serverDeviceType = serverDeviceType;
	}
	public String getLoginUserName() {
		return loginUserName;
	}
	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}
	public String getLoginPassword() {
		return loginPassword;
	}
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}  
	
	
	
	
}
