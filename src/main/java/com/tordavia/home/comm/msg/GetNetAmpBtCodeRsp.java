/*
 * Reads an error code at 24 and a length-prefixed code string at 28 from the caller's array, which
 * is kept without cloning.
 */
package com.tordavia.home.comm.msg;

public class GetNetAmpBtCodeRsp {
	byte[] rspMsg;
	int BluetoothCodeLen;
	
	public GetNetAmpBtCodeRsp(byte[] msg){
		rspMsg=msg;
		
		BluetoothCodeLen=DataConvUtil.extractByte(4,28,rspMsg)-4;
	}
	
	public int getErrorCode(){
		int ret=DataConvUtil.extractByte(4,24,rspMsg);
		return ret;
	}
	
	public String getBluetoothCode(){
		StringBuilder sbuild=new StringBuilder();
		for(int i=0;i<BluetoothCodeLen;i++){
			// Each byte becomes one char with no charset decoding.
			sbuild.append((char)rspMsg[i+32]);
		}
		return sbuild.toString();
	}
}
