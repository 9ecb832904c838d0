/*
 * Builds a fixed 28-byte current version query, command 6177, whose only body field is software
 * type 0 at offset 24; that field is written before the header is copied in.
 */
package com.tordavia.home.comm.msg;

public class CurrentVersionQueryReq extends MsgHeadReq {
	private static final int SIZE = 28;
	private byte[] msg = new byte[SIZE];

	public CurrentVersionQueryReq() {
		int SoftwareType = 0;
		byte[] byteTypes = DataConvUtil.intToByteArray(SoftwareType);
		for (int i = 0; i < byteTypes.length; i++) {
			msg[i + 24] = byteTypes[i];
		}
		setHeadMsg(SIZE, 6177);
	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	public byte[] getMsg() {
		return msg;
	}
}
