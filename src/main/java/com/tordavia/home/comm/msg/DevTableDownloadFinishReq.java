/*
 * Reads the 4-byte result code at offset 24 of a received message.
 */
package com.tordavia.home.comm.msg;

public class DevTableDownloadFinishReq {
	byte[] rspMsg;
	public DevTableDownloadFinishReq(byte[] msg){
		rspMsg = msg;
	}
	public int getResultCode(){
		return DataConvUtil.extractByte(4, 24,
				rspMsg);
	}
}
