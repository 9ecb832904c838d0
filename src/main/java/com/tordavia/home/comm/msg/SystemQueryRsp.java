/*
 * Reads a system query reply containing a result code at 24, a one-byte attach-code count at 28
 * and 8-byte code pairs from 29. The constructor caches the count for getAttachCode.
 */
package com.tordavia.home.comm.msg;

public class SystemQueryRsp {

	/**
	 * 系统查询应答报文
	 */
	
	private byte[] rspMsg;
	private int total=0;
	
	public SystemQueryRsp(byte[] msg) {
		rspMsg = msg.clone();
		total = getAnnexCodeTotal();
	}
	
	public int getResultCode(){
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}
	
	public int getAnnexCodeTotal() {
		return DataConvUtil.extractByte(1, 28 , rspMsg) ;
	}
	public Integer[] getAttachCode() {
		Integer [] result = new Integer[total * 2 +1];
		result[0] = total;
		for (int i =0; i < total; i ++){
			// Pair i starts at 29 plus 8 times i, so pair 1 is read at 37 and 41.
			result[i*2+1] = DataConvUtil.extractByte(4, i*8 + 29, rspMsg);
			result[i*2+2] = DataConvUtil.extractByte(4, i*8 + 33, rspMsg);
		}
		return result;
	}
}
