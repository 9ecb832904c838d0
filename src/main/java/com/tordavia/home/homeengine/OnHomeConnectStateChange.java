package com.tordavia.home.homeengine;

/**
 * 连接状态监听
 * 
 */
public interface OnHomeConnectStateChange {
	void Loginsucced();
	void loginend();
	void disConnect(); // 断开连接作处理
	void brodcastfindIPfail();//局域网 内未找到
	void remotefindIPfail();//公网也未找到
	void connected();
	void logininRemoteMethod();
	/**
	 * 版本升级回调
	 * @param versiontype 升级的类型
	 */
	void Versionupgrade(HomeConnectState versiontype);
}
