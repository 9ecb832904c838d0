/*
 * Single-method callback that receives the server type once it is known.
 */
package com.tordavia.home.homeengine;

/**
 * 异步获得服务器类型的回调
 * 
 */
public interface OnServerTypeBack {
	void onServerTypeBack(ServerType serverType);
}
