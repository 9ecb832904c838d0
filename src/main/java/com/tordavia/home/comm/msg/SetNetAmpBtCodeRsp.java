/*
 * Reads a Bluetooth password response: a 4-byte error code at 24, a length field at 28 that counts
 * its own 4 bytes, and the code text from 32. The length is worked out once and clamped to the
 * bytes after 32. The array is kept as given, not copied.
 */
package com.tordavia.home.comm.msg;

public class SetNetAmpBtCodeRsp {
	// 设置设备蓝牙密码响应
	byte[] rspMsg;
	int BluetoothCodeLen;

	public SetNetAmpBtCodeRsp(byte[] msg) {
		this.rspMsg = msg;
		this.BluetoothCodeLen = DataConvUtil.extractByte(4,
				24 + 4, rspMsg) - 4;
		if (BluetoothCodeLen < 0 || rspMsg.length - (24 + 4 + 4) <= 0) {
			BluetoothCodeLen = 0;
		} else {
			BluetoothCodeLen = Math.min(BluetoothCodeLen,
					rspMsg.length - (24 + 4 + 4));
		}

	}

	public int getErrorCode() {
		int index = 24;
		return DataConvUtil.extractByte(4, index, rspMsg);
	}

	public String getBluetoothCode() {
		StringBuilder sbuild = new StringBuilder();
		for (int i = 0; i < BluetoothCodeLen; i++) {
			// Each byte becomes one char by a direct cast.
			sbuild.append((char) rspMsg[i + 24 + 4 + 4]);
		}

		return sbuild.toString();
	}

}
