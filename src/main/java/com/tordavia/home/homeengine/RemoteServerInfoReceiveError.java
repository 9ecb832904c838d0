package com.tordavia.home.homeengine;

/**
 * 家居控制 远程 接收 错误类型
 * 
 */
public enum RemoteServerInfoReceiveError {
	/**
	 * Same constants as LanServerInfoReceiveError, but a separate type, so values are not
	 * interchangeable.
	 */
	UNKNOWN_SERVER,//未发现服务器
	WRONG_USERNAME_OR_PASSWORD,//用户名密码错误
}
