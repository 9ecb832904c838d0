/*
 * Keeps its own copy of a response and reads the 4-byte result code at offset 24.
 */
package com.tordavia.home.comm.msg;

public class GroupAddRsp {
	private byte[] rspMsg;

	public GroupAddRsp(byte[] msg) {
		this.rspMsg=msg.clone();
	}
	
	public int getResultCode(){
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}
}
