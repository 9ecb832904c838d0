/*
 * Reads a status query reply with the same layout as the status notice shifted by 4 bytes, because
 * a 4-byte result code at 24 comes first. The self-counting address length at 28 fixes strLen, and
 * from it the port, type, attach count and code pair offsets. The constructor caches strLen and
 * total for the getters.
 */
package com.tordavia.home.comm.msg;

public class StatusQueryRsp {
	
	/**
	 * 状态查询应答报文
	 */

	
	private byte[] rspMsg;
	private int strLen =0;
	private int total=0;
	
	public StatusQueryRsp(byte[] msg) {
		rspMsg = msg.clone();
		// With a length value of 10, the address spans 32..37, port is at 38, type at 42, count at
		// 46 and pairs start at 47.
		strLen=DataConvUtil.extractByte(4, 28, rspMsg)-4;
		total = getAnnexCodeTotal();
	}
	
	public int getResultCode(){
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}
	
	public String getDeviceAddr() {
		StringBuilder sbuild = new StringBuilder();
		for (int i = 0; i < strLen; i++) {
			sbuild.append((char)rspMsg[i + 32]);
		}
		return sbuild.toString();
	}
	
	public int getDevicePort() {
		return  DataConvUtil.extractByte(4, strLen + 32, rspMsg);
	}

	public int getDeviceType() {
		return  DataConvUtil.extractByte(4, strLen + 36, rspMsg);
	}
	
	public int getAnnexCodeTotal() {
		return DataConvUtil.extractByte(1, strLen +40, rspMsg) ;
	}
	public Integer[] getAttachCode() {
		// The result is laid out as the count followed by the pairs, so total 3 gives 7 slots.
		Integer [] result = new Integer[total * 2 +1];
		result[0] = total;
		for (int i =0; i < total; i ++){
			result[i*2+1] = DataConvUtil.extractByte(4, strLen + 41 +i*8 , rspMsg);
			result[i*2+2] = DataConvUtil.extractByte(4, strLen + 45 +i*8 , rspMsg);
		}
		return result;
	}
}
