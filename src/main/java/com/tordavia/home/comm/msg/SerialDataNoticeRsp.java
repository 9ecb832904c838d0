/*
 * Decodes a serial data notice response at construction, in this order: device address, 4-byte
 * port, 4-byte type, message code. Each length field is taken as the plain text byte count with no
 * 4 subtracted, then clamped to the bytes left. cutOutByte decodes both strings as UTF-8, and the
 * results are kept in fields for the getters.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

public class SerialDataNoticeRsp {

	private byte[] rspMsg;

	private int DeviceAddrstrLen = 0;
	private int MessageCodeLen = 0;

	private String DeviceAddr;

	private int DevicePort;

	private int DeviceType;

	private String MessageCode;

	public SerialDataNoticeRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		int index = 24;
		// A length field of 12 gives a 12-byte address starting at 28, which puts the port at 40.
		this.DeviceAddrstrLen = DataConvUtil.extractByte(4, index, rspMsg);
		index += 4;
		this.DeviceAddrstrLen = boundedLength(DeviceAddrstrLen, rspMsg.length
				- index);
		// A zero length makes cutOutByte return null, so DeviceAddr and MessageCode can be null
		// rather than empty.
		DeviceAddr = cutOutByte(rspMsg, index, DeviceAddrstrLen);
		index += DeviceAddrstrLen;
		DevicePort = DataConvUtil.extractByte(4, index, rspMsg);
		index += 4;
		DeviceType = DataConvUtil.extractByte(4, index, rspMsg);
		index += 4;
		MessageCodeLen = DataConvUtil.extractByte(4, index, rspMsg);
		index += 4;
		MessageCodeLen = boundedLength(MessageCodeLen, rspMsg.length - index);
		MessageCode = cutOutByte(rspMsg, index, MessageCodeLen);
	}

	private static int boundedLength(int len, int available) {
		if (len < 0 || available <= 0) {
			return 0;
		}
		return Math.min(len, available);
	}

	/**
	 * @return 设备MAC地址
	 */
	public String getDeviceAddr() {
		return DeviceAddr;
	}

	/**
	 * @return 设备端口号
	 */
	public int getDevicePort() {
		return DevicePort;
	}

	/**
	 * @return 设备类型
	 */
	public int getDeviceType() {
		return DeviceType;
	}

	/**
	 * @return 透明数据
	 */
	public String getMessageCode() {
		return MessageCode;
	}

	/**
	 * 按 UTF-8 截取字节数组中的字符串
	 * 
	 * @return 任一参数为 0 时返回 null
	 */
	public static String cutOutByte(byte[] b, int j, int ContentLength) {
		if (b.length == 0 || j == 0 || ContentLength == 0) {
			return null;
		}
		// Besides the zero cases, a negative offset or length, or a slice past the end, gives
		// null. Otherwise the bytes are decoded as UTF-8.
		if (j < 0 || ContentLength < 0 || j > b.length - ContentLength) {
			return null;
		}
		byte[] c = new byte[ContentLength];
		for (int i = 0; i < ContentLength; i++) {
			c[i] = b[j + i];
		}
		String res = null;
		try {
			// UTF-8 is a standard Java charset, so the catch path, which leaves res null, does not
			// occur in practice.
			res = new String(c, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;
	}

}
