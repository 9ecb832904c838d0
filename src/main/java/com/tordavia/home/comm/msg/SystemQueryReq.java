/*
 * Builds a header-only 24-byte request from the MsgHeadReq defaults for commId. getMsg returns
 * null until setHeadMessae has been called.
 */
package com.tordavia.home.comm.msg;

public class SystemQueryReq extends MsgHeadReq {

	private byte[] message;

	public void setHeadMessae(int commId) {
		message = new byte[24];
		setDefault(commId);
		byte[] msgHead = getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			message[i] = msgHead[i];
		}
	}

	public byte[] getMsg() {
		return message;
	}
}
