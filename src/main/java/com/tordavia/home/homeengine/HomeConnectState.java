package com.tordavia.home.homeengine;

/**
 * 获得ip，连接登录状态
 * 
 */
public enum HomeConnectState {
	/**
	 * ordinal() follows declaration order, so inserting a state shifts the ordinals of every later
	 * state.
	 */
	startapp,//app启动
	Connecting,//连接中 等待udp时
	Connected,//已连接
	loginOK,//已login
	Disconnect,//断开连接
	Remoteloginfail, // 远程登录失败
	brodcastloginfail, // 局域网登录失败

	brodcastfindIPfail, // 找不到ip，局域网未找到
	remotefindIPfail, // 找不到ip，就算远程也找不到
	exitapp,
	allhasnewversion,//server有新版本，client有新版本
	clienthasnewversion,//client有新版本
	serverhasnewversion, //server有新版本
	allhasnewversionCompulsory //server和client有新版本,强制升级
}
