/*
 * Async result of the URL request: the URL string, or onError without details.
 */
package com.tordavia.home.homeengine;

/**
 * 异步获得报表服务器地址的回调
 * 
 */
public interface OnClientDBUrlBack {
	void onClientDBUrlBack(String clientDBUrl);
	void onError();
}
