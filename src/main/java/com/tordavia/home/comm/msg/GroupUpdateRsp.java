/*
 * Reads, from its own copy of a response, the result code (4 bytes at 24), control ID (4 at 28)
 * and group ID (2 at 32).
 */
package com.tordavia.home.comm.msg;

public class GroupUpdateRsp {
	private byte[] rspMsg;

	public GroupUpdateRsp(byte[] msg) {
		this.rspMsg=msg.clone();
	}
		
	public int getResultCode(){
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}

	public int getControlID(){
		return DataConvUtil.extractByte(4, 28, rspMsg);
	}
	
	public int getGroupID(){
		return DataConvUtil.extractByte(2, 32, rspMsg);
	}
}
