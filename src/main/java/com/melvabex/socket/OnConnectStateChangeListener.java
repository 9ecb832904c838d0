package com.melvabex.socket;

/**
 * 连接状态改变事件
 */
public interface OnConnectStateChangeListener{

	/**
	 * 连接状态改变触发
	 * @param state 连接状态
	 * @see ConnectState
	 */
	public void onStateChange(ConnectState state);
}
