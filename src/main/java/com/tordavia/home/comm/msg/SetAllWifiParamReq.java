/*
 * Builds a Wi-Fi parameter request (command 0x1134): a 4-byte item total at 24, then the SSID and
 * then the password. Each string sits behind a 4-byte length field that counts its own 4 bytes.
 */
package com.tordavia.home.comm.msg;

public class SetAllWifiParamReq extends MsgHeadReq {

	/**
	 * These are the 24 header bytes plus three 4-byte fields: item total, SSID length and password
	 * length.
	 */
	private static final int SIZE = 32+4;
	private byte[] msg;

	public SetAllWifiParamReq(int ItemTotal, String SSID, String Password) {

		byte[] ItemTotalBS = DataConvUtil.intToByteArray(ItemTotal);
		byte[] SSIDBS = SSID.getBytes();
		byte[] SSIDLenBS = DataConvUtil.intToByteArray((SSIDBS.length + 4));
		byte[] PwdBS = Password.getBytes();
		byte[] PwdLenBS = DataConvUtil.intToByteArray((PwdBS.length + 4));

		msg = new byte[SIZE + SSIDBS.length + PwdBS.length];
		setHeadMsg(SIZE + SSIDBS.length + PwdBS.length, 0x1134);

		int index = 24;
		setint(index, ItemTotalBS);

		index += 4;
		setString(index, SSIDLenBS, SSIDBS);
		// Here the offset is moved past the SSID length field and the SSID by adding their sizes.
		// An 8-byte SSID puts the password length at 40 and the password at 44.
		index = index + SSIDBS.length + 4;
		setString(index, PwdLenBS, PwdBS);

	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	private void setint(int index, byte[] context) {
		for (int i = 0; i < context.length; i++) {
			msg[index + i] = context[i];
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
