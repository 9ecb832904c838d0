/*
 * Builds a device update request: header, control ID at 24, device ID at 28, then a
 * length-prefixed name at 32. The constructor encodes all values first so the name's byte length
 * can size the buffer before anything is written.
 */
package com.tordavia.home.comm.msg;

public class DeviceUpdateReq extends MsgHeadReq {
	/**
	 * 24 header bytes plus the two IDs and the name's length field.
	 */
	private static final int SIZE = 36;
	private byte[] msg = null;

	public DeviceUpdateReq(int ControlID,int DeviceID, String	CtrlOrLnglnkDevName) {

		byte[] ControlIDBS = DataConvUtil.intToByteArray(ControlID);
		byte[] DeviceIDBS = DataConvUtil.intToByteArray(DeviceID);
		byte[] CtrlOrLnglnkDevNameBS = CtrlOrLnglnkDevName.getBytes();
		// The length field counts itself, so a 6-byte name is sent as 10.
		byte[] CtrlOrLnglnkDevNameLenBS = DataConvUtil.intToByteArray(CtrlOrLnglnkDevNameBS.length + 4);
		
		msg = new byte[SIZE + CtrlOrLnglnkDevNameBS.length];

		setHeadMsg(msg.length, 4414);

		int index = 24;
		setint(index, ControlIDBS);
		index += 4;
		setint(index, DeviceIDBS);
		index += 4;
		setString(index, CtrlOrLnglnkDevNameLenBS, CtrlOrLnglnkDevNameBS);

	}

	/**
	 * 设置消息头 
	 * @param len
	 * @param commId
	 */
	private void setHeadMsg(int len, int commId) {
		super.setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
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
	 * Writes a length field followed by the string bytes and returns the index just past them.
	 */
	private int setString(int index, byte[] len, byte[] ss) {
		for (int i = 0; i < len.length; i++) {
			msg[index++] = len[i];
		}
		for (int i = 0; i < ss.length; i++) {
			msg[index++] = ss[i];
		}
		return index;
	}

	public byte[] getMsg() {
		return msg;
	}

}
