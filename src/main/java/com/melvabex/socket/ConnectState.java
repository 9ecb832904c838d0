package com.melvabex.socket;

/**
 * 连接状态
 */
public enum ConnectState {
	/**
	 * 正在与服务器连接
	 */
	Connecting,
	/**
	 * 已连接到服务器
	 */
	Connected,
	/**
	 * 与服务器的连接已断开
	 */
	DisConnect, 
	/**
	 * 结束Socket，即不再重新连接<br/>
	 * Socket将被回收
	 */
	EndConnect;
}
