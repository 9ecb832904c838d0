/*
 * Parses a received current version response: result code at 24, a one-byte version count at 28
 * and software type at 29. After them come the device serial number, MAC address, hardware version
 * and software file name as length-prefixed strings. The constructor reads all four lengths so
 * each getter can skip the strings before its own.
 */
package com.tordavia.home.comm.msg;

public class CurrentVersionQueryRsp {
	private byte[] rspMsg;
	private int lenDeviceSN;
	private int lenDeviceMACAddr;
	private int lenHardwareVersion;
	private int lenSoftwareVersionFileNam;

	public CurrentVersionQueryRsp(byte[] msg) {
		rspMsg = msg.clone();

		// 跳过结果码（4字节）、版本个数（1字节）和软件类型（4字节），依次读取各字符串长度
		int index = 24 + 9;
		// For string lengths 4, 17 and 3, the length fields sit at 33, 41, 62 and 69 and the
		// string data starts at 37, 45, 66 and 73.
		int DeviceSNLen = readLength(index);
		index = index + DeviceSNLen + 4;
		int DeviceMACAddrLen = readLength(index);
		index = index + DeviceMACAddrLen + 4;
		int HardwareVersionLen = readLength(index);
		index = index + HardwareVersionLen + 4;
		int lenSoftwareVersionFileNamLen = readLength(index);

		lenDeviceSN = DeviceSNLen;
		lenDeviceMACAddr = DeviceMACAddrLen;
		lenHardwareVersion = HardwareVersionLen;
		lenSoftwareVersionFileNam = lenSoftwareVersionFileNamLen;
	}
	
	// 读取长度域，结果限制在消息剩余字节数之内
	private int readLength(int index) {
		if (index < 0 || index + 4 > rspMsg.length) {
			return 0;
		}
		// Length values include their own 4 bytes. The result is clamped between zero and the
		// bytes left after the field, and a field past the end gives 0.
		int len = DataConvUtil.extractByte(4, index, rspMsg) - 4;
		return Math.max(0, Math.min(len, rspMsg.length - index - 4));
	}
	
	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24,
				rspMsg);
	}
	
	/**
	 * 当前版本总数目
	 */
	public int getCurrentVersionTotal() {
		// This count is a single byte, unlike the 4-byte fields around it.
		return DataConvUtil.extractByte(1, 24 + 4,
				rspMsg);
	}
	
	/**
	 * 当前版本类型
	 */
	public int getCurrentSoftwareType() {
		return DataConvUtil.extractByte(4, 24 + 4 + 1,
				rspMsg);
	}
	
	/**
	 * 设备序列号（字符串）
	 */
	public String getDeviceSN() {
		byte[] b = new byte[lenDeviceSN];
		for (int i = 0; i < lenDeviceSN; i++) {
			b[i] = rspMsg[i+ 24 + 4 + 5 + 4];
		}
		String DeviceSN = new String(b);
		return DeviceSN;
	}
	/**
	 * 设备MAC地址：硬件地址
	 */
	public String getDeviceMACAddr() {
		byte[] b = new byte[lenDeviceMACAddr];
		for (int i = 0; i < lenDeviceMACAddr; i++) {
			b[i] = rspMsg[i + 24 + 4 + 5 + 4 + lenDeviceSN + 4];
		}
		String DeviceMACAddr = new String(b);
		return DeviceMACAddr;
	}

	/**
	 * 硬件版本号
	 */
	public String getHardwareVersion() {
		byte[] b = new byte[lenHardwareVersion];
		for (int i = 0; i < lenHardwareVersion; i++) {
			b[i] = rspMsg[i + 24 + 4 + 5 + 4 + lenDeviceSN + 4 + lenDeviceMACAddr + 4];
		}
		String HardwareVersion = new String(b);
		return HardwareVersion;
	}

	/**
	 * 软件版本号
	 */
	public String getSoftwareVersionFileNam() {
		byte[] b = new byte[lenSoftwareVersionFileNam];
		for (int i = 0; i < lenSoftwareVersionFileNam; i++) {
			b[i] = rspMsg[i + 24 + 4 + 5 + 4 + lenDeviceSN + 4 + lenDeviceMACAddr + 4 +  lenHardwareVersion + 4];
		}
		String SoftwareVersionFileNam = new String(b);
		
		return SoftwareVersionFileNam;
	}
}
