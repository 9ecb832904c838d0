/*
 * Builds a single-scene query request (command 0x100E): the header, then the scene ID behind a
 * 4-byte length field at 24 holding its byte count plus 4. The array is exactly 28 bytes plus the
 * ID, so a 5-byte ID gives 33 bytes.
 */
package com.tordavia.home.comm.msg;

public class SingleSceneQueryReq extends MsgHeadReq {
	private static final int MIN_SIZE = 24;

	private byte[] msg;

	public SingleSceneQueryReq(String SceneID) {

		byte[] SceneIDBS = SceneID.getBytes();
		byte[] SceneIDLen = DataConvUtil.intToByteArray(SceneIDBS.length + 4);
		msg = new byte[SceneIDBS.length + MIN_SIZE + 4];
		setHeadMsg(SceneIDBS.length + MIN_SIZE + 4, 0x100E);
		int index = 24;
		setBytePair(index, SceneIDLen, SceneIDBS);
	}

	/**
	 * Writes the length field and then the ID bytes, and returns the offset after them. The
	 * constructor does not need that offset, since the ID ends the message.
	 */
	private int setBytePair(int index, byte[] len, byte[] ss) {
		for (int i = 0; i < len.length; i++) {
			msg[index++] = len[i];
		}
		for (int i = 0; i < ss.length; i++) {
			msg[index++] = ss[i];
		}
		return index;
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
