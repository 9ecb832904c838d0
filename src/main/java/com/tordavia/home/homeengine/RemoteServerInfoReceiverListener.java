/*
 * Lookup callbacks: onReceive hands back the caller's UserInfoBean on success, and onError reports
 * the failure kind.
 */
package com.tordavia.home.homeengine;

import com.tordavia.home.homeengine.model.UserInfoBean;

/**
 * 广域网获取远程服务器的IP地址，端口等信息接收类监听器(先访问UDP,获取服务器IP，在访问服务器)
 */
public interface RemoteServerInfoReceiverListener {

	void onReceive(UserInfoBean info);
	void onError(RemoteServerInfoReceiveError error);
}
