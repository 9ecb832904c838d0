/*
 * Wraps a copy of the join-network reply: result code at 24, and a device address whose length
 * prefix sits at 28 and whose bytes start at 32.
 */
package com.tordavia.home.comm.msg;

//class 响应消息
public class ZgDevLongAddrJoinNwkRsp {
	/** 响应数据 */
	private byte[] rspMsg;
	private int strDevAddrLen;

	/**
	 * 构造函数
	 * @param msg 响应数据
	 */
	public ZgDevLongAddrJoinNwkRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		// The prefix minus its own 4 bytes, clamped between zero and the bytes present after
		// offset 32.
		this.strDevAddrLen=boundedLength(DataConvUtil.extractByte(4, 28, rspMsg)-4, 32);
	}

	private int boundedLength(int len, int offset) {
		int available = Math.max(0, this.rspMsg.length - offset);
		return Math.max(0, Math.min(len, available));
	}
	
	/**
	 * 获取错误码
	 * @return result
	 */
	private int getResultCode(){
		return DataConvUtil.extractByte(4, 24, rspMsg);//获取结果码
		
	}

	private String getDeviceAddr(){
	StringBuilder sbuild = new StringBuilder();
	for(int i = 0; i < strDevAddrLen; i ++ ){
		sbuild.append((char)rspMsg[i+32]);
	}
	return sbuild.toString();
}
}
