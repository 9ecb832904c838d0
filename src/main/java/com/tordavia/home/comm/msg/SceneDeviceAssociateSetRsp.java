/*
 * Parses a scene-device association response from a private copy. The layout is a 4-byte result
 * code at 24, a length-prefixed device address at 28, a 4-byte port, a length-prefixed scene ID
 * and then a one-byte association type. The constructor computes both string lengths once: it
 * removes the 4 bytes each length field counts for itself and clamps the result to what the array
 * holds. Every getter derives its offset from these two lengths.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

/**
 * 场景设备关联设置响应
 */
public class SceneDeviceAssociateSetRsp {
	private byte[] rspMsg;

	/**
	 * These are text byte counts after removing the 4. Each is 0 when its field is negative or
	 * there is no room.
	 */
	private int strDevAddrLen = 0;
	private int strSceneIDLen = 0;

	/**
	 * 
	 * @param rspMsg
	 *            消息体
	 */
	public SceneDeviceAssociateSetRsp(byte[] rspMsg) {
		this.rspMsg = rspMsg.clone();
		strDevAddrLen = boundedLength(
				DataConvUtil.extractByte(4, 24 + 4, this.rspMsg) - 4,
				this.rspMsg.length - (24 + 4 * 2));
		// The scene ID length field sits after the address and the port, at 36 + address length.
		strSceneIDLen = boundedLength(
				DataConvUtil.extractByte(4, 24 + 4 * 3 + strDevAddrLen,
						this.rspMsg) - 4,
				this.rspMsg.length - (24 + 4 * 4 + strDevAddrLen));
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

	/**
	 * 获取错误码
	 * 
	 * @return 错误码
	 */
	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}

	/**
	 * 获取设备地址
	 * 
	 * @return 设备地址
	 */
	public String getDeviceAddr() {
		// Each byte is cast straight to one char, unlike getSceneID, which decodes UTF-8.
		StringBuilder sbuild = new StringBuilder();
		for (int i = 0; i < strDevAddrLen; i++) {
			sbuild.append((char) rspMsg[i + 24 + 4 * 2]);
		}

		return sbuild.toString();
	}

	/**
	 * 获取设备端口
	 * 
	 * @return 设备端口
	 */
	public int getDevicePort() {
		int index = 24 + 4 * 2 + strDevAddrLen;
		return DataConvUtil.extractByte(4, index, rspMsg);
	}

	/**
	 * 获取场景ID
	 * 
	 * @return 场景ID
	 */
	public String getSceneID() {
		// Offset 40 + address length skips the result code, the address length field, the address,
		// the port and the scene ID length field. A 17-byte address puts the scene ID at 57.
		int index = 24 + 4 * 4 + strDevAddrLen;
		return cutOutByte(rspMsg, index, strSceneIDLen);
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
		// Besides the zero cases, a negative offset or length, or a slice running past the end,
		// also gives null.
		if (j < 0 || ContentLength < 0 || j > b.length - ContentLength) {
			return null;
		}
		byte[] c = new byte[ContentLength];
		for (int i = 0; i < ContentLength; i++) {
			c[i] = b[j + i];
		}
		String res = null;
		try {
			res = new String(c, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard Java charset, so this path does not occur in practice. If it
			// did, res would stay null.
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 获取关联类型
	 * 
	 * @return 关联类型
	 */
	public int getAssociateType() {
		// The type byte follows the scene ID and is read as a 1-byte value.
		int index = 24 + 4 * 4 + strDevAddrLen + strSceneIDLen;
		return DataConvUtil.extractByte(1, index, rspMsg);
	}
}
