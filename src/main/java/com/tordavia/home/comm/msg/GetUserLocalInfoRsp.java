/*
 * Decodes a user info reply: a one-byte record count at 28, then records starting at 29. Each
 * record holds three length-prefixed strings. resolvePhone walks them with a running offset and
 * maps the first string of each record to the second, skipping the third.
 */
package com.tordavia.home.comm.msg;

import java.util.HashMap;
import java.util.Map;

public class GetUserLocalInfoRsp {
	private byte[] rspMsg;
	private int total;
	/**
	 * This single map is cleared and refilled on every resolvePhone call, so maps returned earlier
	 * change as well.
	 */
	private Map<String,String> phoneMap=new HashMap<String,String>();
	
	public GetUserLocalInfoRsp(byte[] msg){
		this.rspMsg=msg.clone();
		// Reads the count from the original array; it has the same content as the clone at this
		// point.
		this.total=DataConvUtil.extractByte(1,28,msg);
	}

	public Map<String,String> resolvePhone(){
		phoneMap.clear();
		int strLen;
		int tempIndex=29;
		String str;
		String mobilePhone;
		for(int i=0;i<this.total;i++){
			strLen=DataConvUtil.extractByte(4, tempIndex, this.rspMsg)-4;
			tempIndex=tempIndex+4;
			str=getStringWithIndexAndLength(tempIndex,strLen);
			tempIndex=tempIndex+strLen;
			strLen=DataConvUtil.extractByte(4, tempIndex, this.rspMsg)-4;
			tempIndex=tempIndex+4;
			mobilePhone=getStringWithIndexAndLength(tempIndex,strLen);
			tempIndex=tempIndex+strLen;
			// 跳过第三个字段
			strLen=DataConvUtil.extractByte(4, tempIndex, this.rspMsg)-4;
			tempIndex=tempIndex+4+strLen;
			// If two records share the same first string, the later one replaces the earlier
			// value.
			phoneMap.put(str, mobilePhone);
		}
		return phoneMap;
	}
	
	public String getStringWithIndexAndLength(int index,int len){
		byte[] bs=new byte[len];
		for(int i=0;i<len;i++){
			bs[i]=this.rspMsg[index+i];
		}
		// Decodes with the platform default charset.
		return new String(bs);
	}
}
