/*
 * Callback for requestServerInfo: onReceive when the server is found, onError with the reason.
 */
package com.tordavia.home.homeengine;

/**
 * 获得ip监听
 * 
 */
public interface LanServerInfoReceiverListener {
	void onReceive();
	void onError(LanServerInfoReceiveError error);
}
