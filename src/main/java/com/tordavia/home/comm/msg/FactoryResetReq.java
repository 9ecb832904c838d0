/*
 * Builds a factory-reset request that is just a 24-byte header with command 4111 and no body.
 */
package com.tordavia.home.comm.msg;

public class FactoryResetReq extends MsgHeadReq {
	private static final int SIZE = 24;
	private byte[] msg = new byte[SIZE];

	public FactoryResetReq() {

		setHeadMsg(SIZE, 4111);
	}

	/**
	 * 设置消息头
	 * 
	 * @param len
	 * @param commId
	 */
	private void setHeadMsg(int len, int commId) {
		// The header fills the whole buffer, so nothing else is written.
		super.setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}

	}

	public byte[] getMsg() {
		return msg;
	}

}
