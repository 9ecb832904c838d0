/*
 * Reads a join-success notice: a device address whose length prefix sits at 24 and whose bytes
 * start at 28, then a 4-byte port and a 4-byte product type. Both of those offsets shift by the
 * address length.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

/**
	 * 响应消息帧格式
		LV格式
		—————————————————————————————————————
		长度	?? 00 00 00			4
		操作	?? ?? 00 00			4
		地址长度	00 00 00 00		4
		地址	……		……
		端口	00 00 00 00		4
		产品ID	00 00 00 00		4
		—————————————————————————————————————
　*/
public class ZgDevJoinNwkSuccessNotifySyntax {
	private byte[] rspMsg;
	private int strDevAddrLen;

	public ZgDevJoinNwkSuccessNotifySyntax(byte[] msg) {
		this.rspMsg = msg.clone();
		// The prefix minus its own 4 bytes, clamped to what is present. For example, prefix 12
		// gives 8, which puts the port at 36 and the type at 40.
		this.strDevAddrLen = boundedLength(DataConvUtil.extractByte(4, 24, this.rspMsg) - 4, 28);
	}

	private int boundedLength(int len, int offset) {
		int available = Math.max(0, this.rspMsg.length - offset);
		return Math.max(0, Math.min(len, available));
	}
	public String getDeviceAddr() {
		 byte[] sbuild = new byte[strDevAddrLen];
		 	for (int i = 0; i < this.strDevAddrLen; i++) {
			sbuild[i] =this.rspMsg[(i + 28)];
		 }
		String str="";
		try {
			// Every Java platform supports UTF-8, so the catch is not reached in practice; if it
			// were, the empty str would be returned.
			str=new String(sbuild,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	public int getDevicePort() {
		return DataConvUtil.extractByte(4, 28 + this.strDevAddrLen, this.rspMsg);
	}
	public int getDeviceType() {
		return DataConvUtil.extractByte(4, 32 + this.strDevAddrLen, this.rspMsg);
	}
}
