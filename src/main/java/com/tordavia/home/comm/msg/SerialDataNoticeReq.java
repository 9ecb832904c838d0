/*
 * Decodes a serial data notice into public fields at construction. The layout is a length-prefixed
 * device address at 24, a 4-byte port and type, then a length-prefixed message code. Each length
 * field counts its own 4 bytes, so 4 is subtracted and the result is clamped to the bytes left
 * before slicing.
 */
package com.tordavia.home.comm.msg;

public class SerialDataNoticeReq {

	// 通过消息返回的信息;
	private byte[] rspMsg;

	public String DeviceAddr;
	public int DevicePort;
	public int DeviceType;
	public String MessageCode;

	public SerialDataNoticeReq(byte[] msg) {
		this.rspMsg = msg.clone();
		int index = 24;
		int Len = DataConvUtil.extractByte(4, index, rspMsg) - 4;
		index += 4;
		Len = boundedLength(Len, rspMsg.length - index);

		DeviceAddr = getStringWithIndexAndLength(index, Len);

		index += Len;
		DevicePort = DataConvUtil.extractByte(4, index, rspMsg);
		index += 4;

		DeviceType = DataConvUtil.extractByte(4, index, rspMsg);
		index += 4;

		// The message code length field follows the type, at 36 + address length.
		Len = DataConvUtil.extractByte(4, index, rspMsg) - 4;
		index += 4;
		Len = boundedLength(Len, rspMsg.length - index);

		MessageCode = getStringWithIndexAndLength(index, Len);

	}

	private static int boundedLength(int len, int available) {
		if (len < 0 || available <= 0) {
			return 0;
		}
		return Math.min(len, available);
	}

	/**
	 * Clamps len again against the array, and a negative index yields an empty string. The bytes
	 * are decoded in the platform default charset.
	 */
	public String getStringWithIndexAndLength(int index, int len) {// 传进index
																	// 和 len
		if (index < 0) {
			len = 0;
		} else {
			len = boundedLength(len, rspMsg.length - index);
		}
		byte[] bs = new byte[len];
		for (int i = 0; i < len; i++) {
			bs[i] = rspMsg[index + i];
		}
		return new String(bs);
	}
}
