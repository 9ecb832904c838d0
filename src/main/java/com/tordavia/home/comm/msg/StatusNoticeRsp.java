/*
 * Reads a status notice at offsets derived from a 4-byte address length at 24, which counts
 * itself. The address text starts at 28 and is followed by port, type, a one-byte attach-code
 * count and 8-byte code pairs. strLen and total are computed once in the constructor and used by
 * every getter.
 */
package com.tordavia.home.comm.msg;

import java.io.Serializable;

public class StatusNoticeRsp implements Serializable {
	/**
	 * 状态通知报文
	 */
	private static final long serialVersionUID = 1L;

	private byte[] rspMsg;
	private int strLen =0;
	private int total=0;
	
	public StatusNoticeRsp(byte[] msg) {
		rspMsg = msg.clone();
		// Subtracting 4 removes the length field itself. A value of 10 means address bytes 28..33,
		// port at 34, type at 38, count at 42 and pairs from 43.
		strLen=DataConvUtil.extractByte(4, 24, rspMsg)-4;
		total = getAnnexCodeTotal();
	}
	
	public String getDeviceAddr() {
		StringBuilder sbuild = new StringBuilder();
		for (int i = 0; i < strLen; i++) {
			sbuild.append((char)rspMsg[i + 28]);
		}
		return sbuild.toString();
	}
	
	public int getDevicePort() {
		return  DataConvUtil.extractByte(4, strLen + 28, rspMsg);
	}

	public int getDeviceType() {
		return  DataConvUtil.extractByte(4, strLen+32, rspMsg);
	}
	
	public int getAnnexCodeTotal() {
		return DataConvUtil.extractByte(1, strLen +36, rspMsg) ;
	}
	public Integer[] getAttachCode() {
		// Slot 0 holds the count, followed by the two ints of each pair. With total 2 the array
		// has length 5.
		Integer [] result = new Integer[total * 2 +1];
		result[0] = total;
		for (int i =0; i < total; i ++){
			result[i*2+1] = DataConvUtil.extractByte(4, strLen + 37 +i*8 , rspMsg);
			result[i*2+2] = DataConvUtil.extractByte(4, strLen + 41 +i*8 , rspMsg);
		}
		return result;
	}
	public void parselNoticeMsg(){
	};


}
