/*
 * Reads fixed 4-byte fields from a remote device table download response: the result code at 24,
 * the table length at 28 and the CRC at 32. The given array is kept and read directly on each
 * call.
 */
package com.tordavia.home.comm.msg;

public class RemoteDeviceTableDownloadRsp {
	// 返回结果
	byte[] rspMsg;

	public RemoteDeviceTableDownloadRsp(byte[] msg) {
		rspMsg = msg;
	}

	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}

	public int getDBLength() {
		int index = 24 + 4;
		return DataConvUtil.extractByte(4, index, rspMsg);
	}

	public int getCRC() {
		int index = 24 + 4 + 4;
		return DataConvUtil.extractByte(4, index, rspMsg);
	}

}
