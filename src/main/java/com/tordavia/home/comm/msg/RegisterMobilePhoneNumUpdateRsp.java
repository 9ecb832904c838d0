/*
 * Parses a register-mobile-phone-number update response from a private copy of the received bytes.
 * The layout is a 4-byte result code at offset 24, then a MAC address and then a phone number,
 * each behind a 4-byte length field whose value counts its own 4 bytes. The constructor works out
 * both text lengths once, and the getters slice with them.
 */
package com.tordavia.home.comm.msg;

public class RegisterMobilePhoneNumUpdateRsp {

	private byte[] rspMsg;
	private int DeviceMacAddrLen;
	private int RegisterMobilePhoneNum;// 注册手机号码

	public RegisterMobilePhoneNumUpdateRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		// The MAC text starts at 32, after its length field at 28. A field value of 21 gives 17
		// bytes, or fewer if the array ends sooner.
		DeviceMacAddrLen = boundedLength(
				DataConvUtil.extractByte(4, 28, rspMsg) - 4,
				rspMsg.length - 32);
		RegisterMobilePhoneNum = boundedLength(
				DataConvUtil.extractByte(4, DeviceMacAddrLen + 32, rspMsg) - 4,
				rspMsg.length - (DeviceMacAddrLen + 36));
	}

	/**
	 * Returns len limited to available. A negative len or no room left gives 0.
	 */
	private static int boundedLength(int len, int available) {
		if (len < 0 || available <= 0) {
			return 0;
		}
		return Math.min(len, available);
	}

	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}

	public String getDeviceMacAddr() {
		byte[] b = new byte[DeviceMacAddrLen];
		for (int i = 0; i < DeviceMacAddrLen; i++)
			b[i] = rspMsg[i + 32];
		return new String(b);
	}

	public String getRegisterMobilePhoneNum() {
		byte[] b = new byte[RegisterMobilePhoneNum];
		for (int i = 0; i < RegisterMobilePhoneNum; i++)
			b[i] = rspMsg[DeviceMacAddrLen + 36 + i];
		return new String(b);
	}

}
