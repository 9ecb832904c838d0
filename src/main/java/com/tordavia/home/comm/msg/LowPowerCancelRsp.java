/*
 * Reads the low-power-cancel reply: the result at 24, then a length field at 28 that counts
 * itself, so strLen is the address size; the port and type follow the address.
 */
package com.tordavia.home.comm.msg;

public class LowPowerCancelRsp {
	private byte[] rspMsg;
	private int strLen;

	public LowPowerCancelRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		strLen = DataConvUtil.extractByte(4,
				28, rspMsg) - 4;
	}

	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}

	public String getDeviceAddr() {
		StringBuilder sbuild = new StringBuilder();
		for (int i = 0; i < strLen; i++) {
			// Each byte becomes one char.
			sbuild.append((char) rspMsg[i
							+ 32]);
		}
		return sbuild.toString();
	}

	public int getDevicePort() {
		return DataConvUtil.extractByte(4, 32 + strLen, rspMsg);
	}

	public int getDeviceType() {
		return DataConvUtil.extractByte(4, 36 + strLen, rspMsg);
	}
}
