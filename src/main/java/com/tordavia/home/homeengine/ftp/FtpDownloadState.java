package com.tordavia.home.homeengine.ftp;

/**
 * On success the states are sent in this order. A *_FAILD state is sent in place of the step that
 * threw.
 */
public enum FtpDownloadState {
	CONNECTING_TO_SERVER,// 正在连接服务器
	CONNECTED,// 已经连接到服务器
	CONNECT_FAILD,// 连接服务器失败
	LOG_ING,// 正在登录服务器
	LOG_ED,// 登录服务器成功
	LOG_FAILD,// 登录服务器失败
	DOWNLOAD_START,// 准备下载
	DOWNLOAD_END,// 下载成功，下载文件
	DOWNLOAD_FAILD,// 下载失败，下载文件
	DISCONNECT_ING,// 正在断开服务器
	DISCONNECT_FAILD,// 断开服务器连接失败
	DISCONNECT_ED,// 已经断开服务器
}
