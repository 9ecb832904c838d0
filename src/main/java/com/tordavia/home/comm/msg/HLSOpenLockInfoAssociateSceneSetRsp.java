/*
 * Keeps a copy of a response, exposes its result code, and decodes UTF-8 text at a given offset
 * through getString.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

public class HLSOpenLockInfoAssociateSceneSetRsp {
	private byte[] rspMsg;
	private int ControlID;
	private int DeviceAddressLen;
	public String  DeviceAddr;
	public int DevicePort;
	private int SceneIDLen;
	public String  SceneID;
	public int	DeviceInfoID;
	public int	AssociateType;
	private int OwnerNameLen;
	public String  OwnerName;
	
	public HLSOpenLockInfoAssociateSceneSetRsp(byte[] msg) {
		this.rspMsg = msg.clone(); 
		int result_code = DataConvUtil.extractByte(4, 24, rspMsg);
		if(result_code != 0){
		}
	}

	/**
	 * Returns null when index or len is negative or the range runs past the buffer. With a 40-byte
	 * buffer, index 36 and len 4 read bytes 36 to 39, while len 5 fails because 36 > 35.
	 */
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
