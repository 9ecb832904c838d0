/*
 * Reads a device update reply: result code at 24, control ID at 28 and device ID at 32, all 4-byte
 * fields read from a cloned buffer.
 */
package com.tordavia.home.comm.msg;

public class DeviceUpdateRsp {
	private byte[] rspMsg;

	public DeviceUpdateRsp(byte[] msg) {
		this.rspMsg = msg.clone();
	}

	public int getResultCode() {
		int ret = DataConvUtil.extractByte(4, 24, rspMsg);// 回应的状态码

		return ret;
	}

	public int getControlID() {
		int ret = DataConvUtil.extractByte(4, 28, rspMsg);
		return ret;
	}
	
	public int getDeviceID() {
		int ret = DataConvUtil.extractByte(4, 32, rspMsg);
		return ret;
	}
	
}
