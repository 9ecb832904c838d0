/*
 * Builds the byte frame for command 4385 that sends a module address plus a list of timer scene
 * entries. The constructor sizes the whole array from the address and every entry, then writes the
 * header and the address field. setDevicePort, setDeviceType, setAnnexCodeTotal and setMessageData
 * then fill fixed slots after the address. All four must be called, with the same list the
 * constructor measured, before getMsg returns a complete frame.
 */
package com.tordavia.home.comm.msg;

import com.tordavia.home.db.model.TimerSceneInfo;

import java.util.List;

public class TimerSceneSendReq2  extends MsgHeadReq{
	/**
	 * 37 fixed bytes: 24 of header, then a 4-byte address length, a 4-byte port, a 4-byte type and
	 * 1 count byte.
	 */
	private int size=37;
	public byte[] message;
	private int lenAddr;
	private int dataLen;
	
	public TimerSceneSendReq2(String ModuleAddress,List<TimerSceneInfo> list){
		byte[] ModuleAddressBytes=ModuleAddress.getBytes();
		lenAddr=ModuleAddressBytes.length;
		// Each entry takes 13 fixed bytes (1 type, 4 time length, 4 flag, 4 info length) plus the
		// byte counts of its time and info strings from getBytes, which uses the platform charset.
		dataLen=list.size()*13;
		for (int i = 0; i < list.size(); i++) {
			TimerSceneInfo timerSceneInfo=list.get(i);
			byte[] excuteTimeBytes=timerSceneInfo.getExcuteTime().getBytes();
			dataLen=dataLen+excuteTimeBytes.length;
			byte[] infoStringByte=timerSceneInfo.getInfo().getBytes();
			dataLen=dataLen+infoStringByte.length;
		}	
		message=new byte[size+lenAddr+dataLen];
		setHeadMsg(size+lenAddr+dataLen, 4385);
		// The prefix counts its own 4 bytes, so address "AB" gives 6, and the port then lands at
		// offset 30.
		byte[] ModuleAddressLen=DataConvUtil.intToByteArray(lenAddr+4);
		for (int i = 0; i < ModuleAddressLen.length; i++) {
			message[i+24]=ModuleAddressLen[i];
		}
		for (int i = 0; i < ModuleAddressBytes.length; i++) {
			message[i+28]=ModuleAddressBytes[i];
		}	
	}
	private void setHeadMsg(int len, int commId){
		setDefault(len , commId );
		byte[] arrTmp = getMsgHead();
		for(int i = 0; i < arrTmp.length; i ++) {
			message[i] = arrTmp[i];
		}
	}
	public void setDevicePort(int DevicePort){
		byte[] DevicePortLen=DataConvUtil.intToByteArray(DevicePort);
		for (int i = 0; i < DevicePortLen.length; i++) {
			message[lenAddr+28+i]=DevicePortLen[i];
		}
	}
	public void setDeviceType(int DeviceType_2){
		byte[] DeviceTypeLen=DataConvUtil.intToByteArray(DeviceType_2);
		for (int i = 0; i < DeviceTypeLen.length; i++) {
			message[lenAddr+32+i]=DeviceTypeLen[i];
		}
	}
	public void setAnnexCodeTotal(List<TimerSceneInfo> list){//附加数目
		// The cast keeps only the low 8 bits, so 256 entries would write 0.
		message[lenAddr+36]=(byte)list.size();
	}
	public void setMessageData(List<TimerSceneInfo> list){
		int count=0;
		for (int i = 1; i <=list.size(); i++) {
			TimerSceneInfo timerSceneInfo=list.get(i-1);
			// count is this entry's offset within the entry area, which begins at lenAddr+37.
			message[lenAddr+37+count]=(byte) timerSceneInfo.getTimerSceneType();
			String excuteTime=timerSceneInfo.getExcuteTime();
			byte[] excuteTimeBytes=excuteTime.getBytes();
			byte[] excuteTimeLen=DataConvUtil.intToByteArray(excuteTimeBytes.length+4);
			for (int k = 0; k < excuteTimeLen.length; k++) {
				message[lenAddr+38+count+k]=excuteTimeLen[k];
			}
			
			for (int j = 0; j < excuteTimeBytes.length; j++) {
				message[lenAddr+42+count+j]=excuteTimeBytes[j];
			}
			byte[] flag=DataConvUtil.intToByteArray(timerSceneInfo.getFlag());
			for (int n = 0; n < flag.length; n++) {
				message[excuteTimeBytes.length+42+lenAddr+count+n]=flag[n];
			}
			
			byte[] infoStringByte=timerSceneInfo.getInfo().getBytes();
			byte[] infoStringByteLen=DataConvUtil.intToByteArray(infoStringByte.length+4);
			for (int f = 0; f < infoStringByteLen.length; f++) {
				message[excuteTimeBytes.length+46+lenAddr+count+f]=infoStringByteLen[f];
			}
			for (int m = 0; m < infoStringByte.length; m++) {
					message[excuteTimeBytes.length+50+lenAddr+count+m]=infoStringByte[m];		
				}
		// Advances by 13 plus both string lengths, which matches the per-entry size summed in the
		// constructor.
		count=count+excuteTimeBytes.length+5+infoStringByte.length+8;
		}
	}
	/**
	 * Prints every byte, with no separators, to standard output and returns the array itself
	 * rather than a copy.
	 */
	public byte[] getMsg(){
		for (int i = 0; i < message.length; i++) {
			System.out.print(message[i]);
		}
		return message;
	}



}
