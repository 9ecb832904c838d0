/*
 * Builds a token request: the 24-byte header with command 6401, then the mobile number as a length
 * field followed by its bytes.
 */
package com.tordavia.home.comm.msg;

/**
 * 获取Token请求
 * 
 */
public class GetTokenReq extends MsgHeadReq {
	private int size = 28; // 头24+手机号长度4
	private byte[] msg = null;

	public GetTokenReq(String MobilePhoneNum) {
		byte[] MobilePhoneNumBS = MobilePhoneNum.getBytes();
		// The length counts its own 4 bytes, so an 11-byte number is sent as 15.
		byte[] MobilePhoneNumLenBS = DataConvUtil.intToByteArray(MobilePhoneNumBS.length + 4);

		// For that 11-byte number the whole message is 28+11 = 39 bytes.
		this.msg = new byte[size + MobilePhoneNumBS.length];

		setHeadMsg(size + MobilePhoneNumBS.length, 6401);

		int index = 24;
		setString(index, MobilePhoneNumLenBS, MobilePhoneNumBS);
	}

	private void setHeadMsg(int len, int commId) {
		super.setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}

	}

	/**
	 * Copies the length bytes and then the string bytes starting at index, returning the next free
	 * index.
	 */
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
