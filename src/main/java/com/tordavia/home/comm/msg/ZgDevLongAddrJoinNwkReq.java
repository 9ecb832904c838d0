/*
 * Builds the join-network request for command 4410, carrying one device address as a length-value
 * field after the header.
 */
package com.tordavia.home.comm.msg;

public class ZgDevLongAddrJoinNwkReq extends MsgHeadReq{

	/**
	 * 24 header bytes plus the 4-byte length prefix.
	 */
	private static final int SIZE = 28;
	private byte[] msg; //协议消息数据
	
	public ZgDevLongAddrJoinNwkReq(String DeviceAddr) {
		byte[] DeviceAddrBS = DeviceAddr.getBytes();
		// The prefix counts its own 4 bytes, so a 16-byte address gives 20.
		byte[] DeviceAddrLenBS = DataConvUtil.intToByteArray(DeviceAddrBS.length+4);//加上长度
		
		msg = new byte[SIZE+DeviceAddrBS.length];
		setHeadMsg(msg.length, 4410);//命令ID

		int index = 24;//起始值得根据具体的协议帧格式加上
		setString(index, DeviceAddrLenBS, DeviceAddrBS);
	} 
	private void setHeadMsg(int len, int commId){
		setDefault(len, commId);
		byte[] arrTmp = getMsgHead();
		for(int i = 0; i < arrTmp.length; i ++) {
			msg[i] = arrTmp[i];
		}
	}
	private int setString(int index, byte[] objBytes, byte[] valBytes){
        int i = 0;
        for (; i < objBytes.length;){
        	msg[index++] = objBytes[i++];
        }
        for (i = 0; i < valBytes.length;){
        	msg[index++] = valBytes[i++];
        }
		return index;
	}
	public byte[] getMsg() {
		return msg;
	}
}
