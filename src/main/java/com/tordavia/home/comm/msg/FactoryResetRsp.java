/*
 * Reads the result code at offset 24 of a factory-reset reply from a cloned buffer.
 */
package com.tordavia.home.comm.msg;

public class FactoryResetRsp {
	private byte[] rspMsg;

	public FactoryResetRsp(byte[] msg) {
		this.rspMsg = msg.clone();
	}

	public int getResultCode() {
		int ret = DataConvUtil.extractByte(4, 24, rspMsg);// 回应的状态码

		return ret;
	}

}
