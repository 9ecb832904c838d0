/*
 * Wraps a copy of a password-update response and reads its 4-byte result code at offset 24,
 * caching that code when the object is built.
 */
package com.tordavia.home.comm.msg;

/**
		响应消息帧格式
		LV格式
		+++++++++++++++++++++++++++++++
		长度    	?? 00 00 00
		操作    	?? ?? 00 00
		错误码		0 0 0 0
		+++++++++++++++++++++++++++++++
　*/
public class UserPasswordUpdateRsp  {
	/** 响应数据 */
	private byte[] rspMsg;

	int UserNamestrLen;
	int NewPasswordLen;
	/**
	 * 构造函数
	 * @param msg 响应数据
	 */
	public UserPasswordUpdateRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		// Must run after the clone, because getResultCode reads rspMsg.
		this.ResultCode=getResultCode();

	}
	int ResultCode;
		
	String UserName;//用户名称.
	/**
	 * 用户名称
	 * @return UserName
	 */
	
		public String getUserName(){
			StringBuilder sbuild = new StringBuilder();
			for(int i = 0; i < this.UserNamestrLen; i ++ ){
				sbuild.append((char)this.rspMsg[i + 28]);
			}
			return sbuild.toString();
		}
	String NewPassword;//用户新账号密码.
	/**
	 * 用户密码
	 * @return NewPassword
	 */
		public String getNewPassword(){
			StringBuilder sbuild = new StringBuilder();
			for(int i = 0; i < this.NewPasswordLen; i ++ ){
				// The new password is read from just past the user name bytes, so its position
				// depends on UserNamestrLen.
				sbuild.append((char)this.rspMsg[i + this.UserNamestrLen+28]);
			}
			return sbuild.toString();
		}
		public int getResultCode(){
			return DataConvUtil.extractByte(4, 24, rspMsg);//获取结果码
		}



}
