/*
 * Copies a received camera location response. The constructor walks the three length fields from
 * offset 32, after the result code and control ID, so each getter can find its string from the
 * lengths before it.
 */
package com.tordavia.home.comm.msg;

public class CameraLocationUpdateRsp {
	private byte[] rspMsg;
	private int SerialNumLen;
	private int FloorLen;
	private int LocationLen;
	public CameraLocationUpdateRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		
//		依次读取各字符串长度（长度域的值包含自身4字节）
		int index = 24 + 8;
		int signalIDLen = readLength(index);
		index = index + signalIDLen + 4;
		int floorLen = readLength(index);
		index = index + floorLen + 4;
		int locationLen = readLength(index);
		
		this.SerialNumLen = signalIDLen;
		this.FloorLen = floorLen;
		this.LocationLen = locationLen;
	}
	
	// 读取长度域，结果限制在消息剩余字节数之内
	private int readLength(int index) {
		if (index < 0 || index + 4 > rspMsg.length) {
			return 0;
		}
		// Stored lengths count themselves, so 4 is subtracted, then the value is clamped to the
		// bytes left. A declared 100 at offset 32 in a 50-byte message gives 14, and a field that
		// doesn't fit gives 0.
		int len = DataConvUtil.extractByte(4, index, rspMsg) - 4;
		return Math.max(0, Math.min(len, rspMsg.length - index - 4));
	}
	
	/** 
	 * @Description:返回结果代码
	 * @return int
	 */
	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24,
				rspMsg);
	}
	
	public int getControlID() {
		return DataConvUtil.extractByte(4, 24 + 4,
				rspMsg);
	}
	/** 
	 * @Description: 视频摄像头ID
	 * 
	 * @return
	 */
	public String getSerialNum() {
		byte[] b = new byte[SerialNumLen];
		for (int i = 0; i < SerialNumLen; i++) {
			b[i] = rspMsg[i + 24 + 8  + 4];
		}
		String SerialNum = new String(b);
		return SerialNum;
	}
	public String getFloor() {
		byte[] b = new byte[FloorLen];
		for (int i = 0; i < FloorLen; i++) {
			b[i] = rspMsg[i + 24 + 8  + SerialNumLen + 4 + 4];
		}
		String Floor = new String(b);
		return Floor;
	}

	public String getLocation() {
		byte[] b = new byte[LocationLen];
		for (int i = 0; i < LocationLen; i++) {
			b[i] = rspMsg[i + 24 + 8 + SerialNumLen + 4 + 4 + FloorLen + 4];
		}
		String Location = new String(b);
		
		return Location;
	}
}
