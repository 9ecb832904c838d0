package com.tordavia.home.homeengine;

/**
 * 家居控制 组播 接收 错误类型
 * 
 */
public enum LanServerInfoReceiveError {
	/**
	 * requestServerInfo reports every failure as UNKNOWN_SERVER, including timeouts and malformed
	 * replies.
	 */
	UNKNOWN_SERVER,//未发现服务器
	WRONG_USERNAME_OR_PASSWORD,//用户名密码错误
}
