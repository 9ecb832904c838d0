/*
 * Parses a device-role add request: a 24-byte header, control and device IDs at offsets 24 and 28,
 * then a length-prefixed address, three 4-byte fields and a one-byte record count followed by that
 * many variable-length device records. The constructor clones the buffer and works out the address
 * length and record count once. Every later offset is shifted by that address length.
 * getDeviceInfos walks the records in sequence with a cursor field, so each string's length must
 * be read before the field after it can be found.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DeviceRoleInfoAddReq {
	private int strDevAddrLen=0;
	private int nAnnexCodeTotal=0;
	private byte[] rspMsg;
	private int currentIndex=0;
	
	public DeviceRoleInfoAddReq(byte[] msg){
		this.rspMsg=msg.clone();
		// The stored length counts its own 4 bytes, so a 12-byte address is stored as 16;
		// subtracting 4 gives the byte count used to shift every later offset.
		this.strDevAddrLen=DataConvUtil.extractByte(4,32,this.rspMsg)-4;
		// With a 12-byte address, port sits at 48, role at 52, type at 56 and this one-byte record
		// count at 60.
		this.nAnnexCodeTotal=DataConvUtil.extractByte(1,this.strDevAddrLen+48,this.rspMsg);
	}

	public int getControlID(){
		return DataConvUtil.extractByte(4,24,this.rspMsg);
	}
	
	public int getDeviceID(){
		return DataConvUtil.extractByte(4,28,this.rspMsg);
	}
	
	public String getDeviceAddr(){
		StringBuilder sbuild=new StringBuilder();
		// Maps each byte to a char directly, without the UTF-8 decoding that cutOutByte does.
		for(int i=0;i<strDevAddrLen;i++){
			sbuild.append((char)this.rspMsg[i+36]);
		}
		return sbuild.toString();
	}
	
	public int getDevicePort(){
		return DataConvUtil.extractByte(4,strDevAddrLen+36,this.rspMsg);
	}
	
	public int getDeviceRole(){
		return DataConvUtil.extractByte(4,strDevAddrLen+40,this.rspMsg);
	}
	
	public int getDeviceType(){
		return DataConvUtil.extractByte(4,strDevAddrLen+44,this.rspMsg);
	}
	
	public ArrayList<ArrayList<String>> getDeviceInfos(){
		// The cursor is reset on every call, so repeated calls parse the same records from the
		// start, just past the count byte.
		this.currentIndex=strDevAddrLen+49;
		ArrayList<ArrayList<String>> arrlist=new ArrayList<ArrayList<String>>();
		for(int i=0;i<nAnnexCodeTotal;i++){
			ArrayList<String> list=new ArrayList<String>();
			// Each string field is a 4-byte length (including itself) followed by its bytes; each
			// one-byte flag moves the cursor by 1.
			int nDeviceNameLen=DataConvUtil.extractByte(4,currentIndex,rspMsg)-4;
			currentIndex+=4;
			String strDeviceName=cutOutByte(rspMsg, currentIndex, nDeviceNameLen);
			currentIndex+=nDeviceNameLen;
			int nAppAttr=DataConvUtil.extractByte(1,currentIndex,rspMsg);
			currentIndex+=1;
			int nFloorLen=DataConvUtil.extractByte(4,currentIndex,rspMsg)-4;
			currentIndex+=4;
			String strFloor=cutOutByte(rspMsg, currentIndex, nFloorLen);
			currentIndex+=nFloorLen;
			int nLocationLen=DataConvUtil.extractByte(4,currentIndex,rspMsg)-4;
			currentIndex+=4;
			String strLocation=cutOutByte(rspMsg, currentIndex, nLocationLen);
			currentIndex+=nLocationLen;
			int nNumberLen=DataConvUtil.extractByte(4,currentIndex,rspMsg)-4;
			currentIndex+=4;
			String strNumber=cutOutByte(rspMsg, currentIndex, nNumberLen);
			currentIndex+=nNumberLen;
			int nIsIRLearn=DataConvUtil.extractByte(1,currentIndex,rspMsg);
			currentIndex+=1;
			int nCtrlOrLnglnkDevNameLen=DataConvUtil.extractByte(4,currentIndex,rspMsg)-4;
			currentIndex+=4;
			String strCtrlOrLnglnkDevName=cutOutByte(rspMsg, currentIndex, nCtrlOrLnglnkDevNameLen);
			currentIndex+=nCtrlOrLnglnkDevNameLen;
			int nCtrlOrLnglnkDevType=DataConvUtil.extractByte(1,currentIndex,rspMsg);
			currentIndex+=1;
			int nCtrlIDLen=DataConvUtil.extractByte(4,currentIndex,rspMsg)-4;
			currentIndex+=4;
			String strCtrlID=cutOutByte(rspMsg, currentIndex, nCtrlIDLen);
			currentIndex+=nCtrlIDLen;
			int nShowType=DataConvUtil.extractByte(1,currentIndex,rspMsg);
			currentIndex+=1;
			// Each inner list holds 10 entries in wire order, with numeric flags turned into
			// decimal strings; empty string fields come back as null from cutOutByte.
			list.add(strDeviceName);
			list.add(nAppAttr+"");
			list.add(strFloor);
			list.add(strLocation);
			list.add(strNumber);
			list.add(nIsIRLearn+"");
			list.add(strCtrlOrLnglnkDevName);
			list.add(nCtrlOrLnglnkDevType+"");
			list.add(strCtrlID);
			list.add(nShowType+"");
			arrlist.add(list);
		}
		return arrlist;
	}
	
	/**
	 * 截取byte数组   不改变原数组
	 * @param src 原数组
	 * @param begin 偏差值（索引）
	 * @param ContentLength 长度
	 * @return 截取部分按UTF-8转换的字符串
	 */
	public static String cutOutByte(byte[] src, int begin, int ContentLength) {
		// A zero begin index or zero length yields null instead of an empty string.
		if (src.length == 0 || begin == 0 || ContentLength == 0) {
			return null;
		}

		byte[] bs = new byte[ContentLength];
		for (int i = 0; i < ContentLength; i++) {
			bs[i] = src[begin + i];
		}

		String contentString = null;
		try {
			
			// UTF-8 is a charset every Java platform must support, so the catch branch is not
			// expected to run.
			contentString = new String(bs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return contentString;
	}

}
