package com.tordavia.home.homeengine;

/**
 * 家居控制 连接 错误类型
 * 
 */
public enum ConnectErrorCode {
	/**
	 * ordinal() follows this order, so inserting a constant shifts all later values.
	 */
	CAN_NOT_CONNECT_IP,//不能连接ip网关
	CAN_NOT_REACH_REMOTE_IP,//不能连接公网ip网关
	WRONG_USERNAME_OR_PASSWORD,//用户名密码错误
	UNKNOWN_ERROR,//未发现网关
}
