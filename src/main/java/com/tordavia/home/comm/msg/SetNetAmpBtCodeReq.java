/*
 * Builds a request that sets a device Bluetooth password (command 0x1144). After the header comes
 * a 4-byte length field at 24 holding the password byte count plus 4, then the password bytes,
 * which run to the end of the array.
 */
package com.tordavia.home.comm.msg;

public class SetNetAmpBtCodeReq extends MsgHeadReq {
	// 设置设备蓝牙密码

	private final static int SIZE = 24 + 4;
	private byte[] msg;

	public SetNetAmpBtCodeReq(String btpwd) {
		byte[] btpwdBS = btpwd.getBytes();
		byte[] btpwdLenBS = DataConvUtil.intToByteArray(btpwdBS.length + 4);
		// The array is 28 fixed bytes plus the password. An empty password gives 28 bytes, with
		// the length field set to 4.
		msg = new byte[SIZE + btpwdBS.length];

		setHeadMsg(msg.length, 0x1144);
		int index = 24;
		setString(index, btpwdLenBS, btpwdBS);

	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	private int setString(int index, byte[] len, byte[] ss) {
		for (int i = 0; i < len.length; i++) {
			msg[index++] = len[i];
		}
		for (int i = 0; i < ss.length; i++) {
			msg[index++] = ss[i];
		}
		return index;
	}

	public byte[] getMsg() {
		return msg;
	}

}
