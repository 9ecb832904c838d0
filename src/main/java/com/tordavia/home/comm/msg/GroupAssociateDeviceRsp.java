/*
 * Copies a response and reads fixed fields from the copy: the result code at offset 24, then
 * control ID (4 bytes), group ID (2) and device ID (4), packed back to back from offset 28.
 */
package com.tordavia.home.comm.msg;

public class GroupAssociateDeviceRsp{
	private byte[] rspMsg;

	public GroupAssociateDeviceRsp(byte[] msg) {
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

	public int getDeviceID(){
		return DataConvUtil.extractByte(4, 34, rspMsg);
	}
}
