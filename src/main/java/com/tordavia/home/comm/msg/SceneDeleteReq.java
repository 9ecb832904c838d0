/*
 * Builds a 25-byte scene delete request (command 0x1009): the header, then one scene-number byte
 * at offset 24 that stays 0 until setSceneNum is called. getMsg returns the internal array, so
 * later setSceneNum calls change what it holds.
 */
package com.tordavia.home.comm.msg;

public class SceneDeleteReq extends MsgHeadReq {
	private static final int SIZE = 24 + 1;

	private byte[] msg;

	public SceneDeleteReq() {
		msg = new byte[SIZE];
		setHeadMsg(SIZE, 0x1009);
	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	/**
	 * 
	 * @param sceneNum
	 *            场景号
	 */
	public void setSceneNum(byte sceneNum) {
		this.msg[24] = sceneNum;
	}

	public byte[] getMsg() {
		return this.msg;
	}

}
