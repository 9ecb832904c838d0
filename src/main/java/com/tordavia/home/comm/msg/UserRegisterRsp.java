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
public class UserRegisterRsp  {
	/** 响应数据 */
	private byte[] rspMsg;

	/**
	 * 构造函数
	 * @param msg 响应数据
	 */
	public UserRegisterRsp(byte[] msg) {
		// The copy keeps later changes to the caller's array from altering the result.
		this.rspMsg = msg.clone();
	}
		
	/**
	 * 获取结果码
	 * @return result
	 */
	public int getResultCode(){
		// The result code fills the 4 bytes after the 24-byte start.
		return DataConvUtil.extractByte(4, 24, rspMsg);//获取结果码
		
		
	}

		
}
