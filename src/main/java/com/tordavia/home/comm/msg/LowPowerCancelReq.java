/*
 * Builds a request of the header, a length-prefixed device address, the port and the type. The
 * address length field counts its own 4 bytes, and SIZE 36 covers the header plus three 4-byte
 * fields.
 */
package com.tordavia.home.comm.msg;

public class LowPowerCancelReq extends MsgHeadReq {
	private static final int SIZE = 36;
	private byte[] msg;

	public LowPowerCancelReq(String DeviceAdrr,int DevicePort,int DeviceType) {
		byte[] DeviceAdrrBS = DeviceAdrr.getBytes();
		byte[] DeviceAdrrLenBS = DataConvUtil.intToByteArray(DeviceAdrrBS.length+4);
		byte[] DevicePortBS = DataConvUtil.intToByteArray(DevicePort);
		byte[] DeviceTypeBS = DataConvUtil.intToByteArray(DeviceType);
		// Example: an 11-byte address gives 47 bytes, with the address at 28, the port at 39 and
		// the type at 43.
		msg = new byte[SIZE + DeviceAdrrBS.length];
		setHeadMsg(SIZE + DeviceAdrrBS.length, MessageType.ID_LowPowerCancelReq);
		int index = 24;
		
		setString(index,DeviceAdrrLenBS,DeviceAdrrBS);
		index = index + DeviceAdrrBS.length+4;
		setint(index,DevicePortBS);
		index = index + 4;
		setint(index,DeviceTypeBS);
	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	private void setint(int index, byte[] context) {
		for (int i = 0; i < context.length; i++) {
			msg[index + i] = context[i];
		}
	}
	/**
	 * Writes the length bytes, then the string bytes, starting at index, and returns the first
	 * index after them.
	 */
	private int setString(int index,byte[] len,byte[] ss){
		int s_byte=index;
		for(int l_byte=0;l_byte<len.length;l_byte++){
			msg[s_byte++] = len[l_byte];
		}
		for(int l_byte=0;l_byte<ss.length;l_byte++){
			msg[s_byte++] = ss[l_byte];
		}
		return s_byte;
	}

	public byte[] getMsg() {
		return msg;
	}

}
