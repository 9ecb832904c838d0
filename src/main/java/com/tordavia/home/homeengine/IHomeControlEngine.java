package com.tordavia.home.homeengine;

import com.tordavia.home.db.model.Sence;
import com.tordavia.home.db.model.TimerSceneInfo;

import java.util.List;

/**
 * 各家设备共用API
 * 
 */
public interface IHomeControlEngine {
	/**
	 * 获取连接状态
	 */
	public HomeConnectState getHomeConnectState();
	/**
	 * 是否已链接
	 */
	public boolean isConnected();
	/**
	 * 连接动作，状态变化通过回调通知
	 */
	public void connect(OnHomeConnectStateChange samplebackinterface);
	/**
	 * 心跳包发送，返回值为发送的结果
	 */
	public int sendHeartBreak();
	/**
	 * 获取服务器类型，结果通过回调返回
	 */
	public int requestServerType(OnServerTypeBack listener) ;
	/**
	 * 获取报表服务器地址，结果通过回调返回
	 */
	public int requestClientDBUrl(OnClientDBUrlBack listener);
	/**
	 * 同步定时场景设置
	 */
	public void syncTimeSceneInfo(String deviceaddr, int deviceport,
			List<TimerSceneInfo> listScenInfo);
	/**
	 * matrix同步
	 */
	public void syncMatrixInfo();
	/**
	 * 执行场景
	 */
	public void executeScene(Sence sence);
}
