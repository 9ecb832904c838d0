/*
 * Parses a response only when its result code is 0, reading fields in the delete request's order,
 * shifted by the 4-byte result code. On any other code, or a bad address length, the public fields
 * stay null or 0.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

public class HLSOwerNameDeleteRsp {
	private byte[] rspMsg;
	private int DeviceAddressLen;
	private int OwnerNameLen;
	
	public String  DeviceAddr;
	public int DevicePort;
	public int DeviceType;
	public int AnnexCodeTotal;
	public String  OwnerName;
	
	public HLSOwerNameDeleteRsp(byte[] msg) {
		this.rspMsg = msg.clone(); 
		int result_code = DataConvUtil.extractByte(4, 24, rspMsg);
		if(result_code == 0){
			int index=28;
			DeviceAddressLen=DataConvUtil.extractByte(4, index, rspMsg)-4;
			// The address must leave room for its own prefix plus port, type, annex byte and
			// owner-name prefix (17 bytes after offset 28).
			if(DeviceAddressLen < 0 || DeviceAddressLen > rspMsg.length-(index+4+4+4+1+4)){
				return;
			}
			// Jumps to the owner-name prefix: for a 3-byte address, 28 + 3 + 4 + 4 + 4 + 1 = 44,
			// and the name itself then starts at 48.
			index=index+DeviceAddressLen+4+4+4+1;
			OwnerNameLen=DataConvUtil.extractByte(4, index, rspMsg)-4;
			index=32;
			DeviceAddr=getString(index,DeviceAddressLen);
			index=index+DeviceAddressLen;
			DevicePort=DataConvUtil.extractByte(4,index,rspMsg);
			index+=4;
			DeviceType=DataConvUtil.extractByte(4, index, rspMsg);
			index+=4;
			AnnexCodeTotal=DataConvUtil.extractByte(1, index, rspMsg);
			index+=1+4;
			// getString returns null for a negative or too long OwnerNameLen, leaving OwnerName
			// null.
			OwnerName=getString(index, OwnerNameLen);
			
		}
	}

	public String getString(int index,int len){
		if(index < 0 || len < 0 || index > rspMsg.length-len){
			return null;
		}
		byte [] c=new byte[len];
		for(int i=0;i<len;i++)
		{			
			c[i]=rspMsg[index+i];	
		}
		String res=null;
		try {
			res = new String(c,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}			
		return res;
	}
	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}

}
