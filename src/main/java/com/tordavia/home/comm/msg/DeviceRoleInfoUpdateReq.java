/*
 * Parses a device-role update request whose layout matches the add request up to the device type,
 * then carries length-prefixed floor and location strings and a 4-byte ID to delete. The
 * constructor reads the three variable lengths in order, because each length field's offset
 * depends on the lengths before it.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

public class DeviceRoleInfoUpdateReq {
	private int strDevAddrLen=0;
	private int nFloorLen=0;
	private int nLocationLen=0;
	private byte[] rspMsg;
	
	public DeviceRoleInfoUpdateReq(byte[] msg){
		this.rspMsg=msg.clone();
		this.strDevAddrLen=DataConvUtil.extractByte(4,32,this.rspMsg)-4;
		// For a 12-byte address, the floor length is at 60 and the floor bytes start at 64.
		this.nFloorLen=DataConvUtil.extractByte(4,strDevAddrLen+48,this.rspMsg)-4;
		// With address 12 and floor 3, the location length is at 67 and the location starts at 71.
		this.nLocationLen=DataConvUtil.extractByte(4,strDevAddrLen+52+nFloorLen,this.rspMsg)-4;
	}

	public int getControlID(){
		return DataConvUtil.extractByte(4,24,this.rspMsg);
	}
	
	public int getDeviceID(){
		return DataConvUtil.extractByte(4,28,this.rspMsg);
	}
	
	public String getDeviceAddr(){
		return cutOutByte(this.rspMsg,36,strDevAddrLen);
	}
	
	public int getDevicePort(){
		return DataConvUtil.extractByte(4,strDevAddrLen+36,this.rspMsg);
	}
	
	public int getDeviceRole(){
		return DataConvUtil.extractByte(4,strDevAddrLen+40,this.rspMsg);
	}
	
	public int getDeviceType(){
		return DataConvUtil.extractByte(4,strDevAddrLen+44,this.rspMsg);
	}
	
	public String getFloor(){
		// Decodes as UTF-8 and returns null when the floor is empty.
		return cutOutByte(this.rspMsg, strDevAddrLen+52, nFloorLen);
	}
	
	public String getLocation(){
		return cutOutByte(this.rspMsg, strDevAddrLen+56+nFloorLen, nLocationLen);
	}

	/**
	 * 截取byte数组   不改变原数组
	 * @param src 原数组
	 * @param begin 偏差值（索引）
	 * @param ContentLength 长度
	 * @return 截取部分按UTF-8转换的字符串
	 */
	public static String cutOutByte(byte[] src, int begin, int ContentLength) {
		if (src.length == 0 || begin == 0 || ContentLength == 0) {
			return null;
		}

		byte[] bs = new byte[ContentLength];
		for (int i = 0; i < ContentLength; i++) {
			bs[i] = src[begin + i];
		}

		String contentString = null;
		try {
			
			contentString = new String(bs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return contentString;
	}
	
	public int getDelDeviceID(){
		// Continuing the example with a 5-byte location, this ID is read at 12+56+3+5 = 76.
		return DataConvUtil.extractByte(4,strDevAddrLen+56+nFloorLen+nLocationLen,this.rspMsg);
	}
	
}
