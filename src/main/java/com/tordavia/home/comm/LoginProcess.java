package com.tordavia.home.comm;

/**
 * Result codes 1 to 11 for the socket, login, server setting and download steps; each value must
 * stay distinct.
 */
public class LoginProcess
{
	//TCP链接建立的返回结果
	public final static int SocketSuccess = 1;
	public final static int SocketFail = 2;

	//用户与服务的的返回结果
	public final static int LoginSuccess = 3;  //登陆成功
	public final static int LoginFail = 4;  //登陆失败
	
	//设置的发送与返回结果，5-6
	public final static int ServerTypeSuccess = 5;  //服务器设置应答 发送成功
	public final static int ServerTypeFail = 6;  //服务器设置应答 发送失败
	
	//客户端信息下载
	public final static int ClientDBSuccess = 7; //客户端信息下载-- 成功
	public final static int ClientDBFail = 8; //客户端信息下载-- 失败
	
	//监控信息下载
	public final static int MonitorDBError = 9; //服务器应答错误
	public final static int MonitorDBSuccess = 10; //监控信息下载-- 成功
	public final static int MonitorDBFail = 11; //监控信息下载-- 失败
}
