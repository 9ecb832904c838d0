/*
 * Reads a token reply: result code at 24, and at 28 a length that includes its own 4 bytes, with
 * the token bytes from 32.
 */
package com.tordavia.home.comm.msg;

public class GetTokenRsp {
	private byte[] rspMsg;
	private int UserIDLen=0;
	
	public GetTokenRsp(byte[] msg){
		this.rspMsg=msg.clone();
		this.UserIDLen=DataConvUtil.extractByte(4,28,this.rspMsg)-4;
	}

	public int getResultCode(){
		int ret=DataConvUtil.extractByte(4,24,rspMsg);
		return ret;
	}
	
	public String getToken(){
		StringBuilder sbuild=new StringBuilder();
		for(int i=0;i<UserIDLen;i++){
			// Converts byte by byte to chars instead of decoding a charset.
			sbuild.append((char)rspMsg[i+32]);
		}
		return sbuild.toString();
	}
	
	
}
