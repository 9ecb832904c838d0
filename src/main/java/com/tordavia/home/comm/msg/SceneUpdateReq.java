/*
 * Builds a scene update request (command 0x1008). The layout is a length-prefixed scene ID at 24,
 * then a one-byte type, a 4-byte content length and the content bytes. The constructor writes
 * everything except the type, which setType fills in afterwards. Every offset after the scene ID
 * is based on nSceneIDLen.
 */
package com.tordavia.home.comm.msg;

public class SceneUpdateReq extends MsgHeadReq {
	/**
	 * These are the 24 header bytes plus the type byte and the 4-byte content length.
	 */
	private static final int MIN_SIZE = 24 + 5;

	int nSceneIDLen;
	byte[] srtbyte;
	int contentLength;
	private byte[] msg;

	public SceneUpdateReq(String SceneID, String content) {

		byte[] SceneIDBS = SceneID.getBytes();
		// This is the byte count plus 4. It is both the value sent in the length field and the
		// space that field and the ID take, so the type lands at 24 + nSceneIDLen. For "ab" that
		// is 6, which puts the type at 30.
		nSceneIDLen = (SceneIDBS.length + 4);
		byte[] SceneIDLen = DataConvUtil.intToByteArray(nSceneIDLen);

		srtbyte = content.getBytes(); // 内容的字节数组
		contentLength = srtbyte.length;

		msg = new byte[MIN_SIZE + contentLength + nSceneIDLen];
		setHeadMsg(MIN_SIZE + contentLength + nSceneIDLen, 0x1008);

		setBytePair(24, SceneIDLen, SceneIDBS);
		// 设置内容长度
		setContentLength(contentLength);

		setcontent();
	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	public void setType(byte type) {
		msg[nSceneIDLen + 24] = type;
	}

	/**
	 * Unlike the scene ID field, the content length is the plain byte count with no 4 added. For
	 * the "ab" ID it sits at offsets 31 to 34, and the content starts at 35.
	 */
	private void setContentLength(int contentLength) {
		byte[] data = DataConvUtil.intToByteArray(contentLength);
		for (int i = 0; i < data.length; i++) {
			msg[nSceneIDLen + 24 + 1 + i] = data[i];
		}

	}

	private void setcontent() {
		for (int i = 0; i < contentLength; i++) {
			msg[nSceneIDLen + 24 + 5 + i] = srtbyte[i];
		}
	}

	private int setBytePair(int index, byte[] len, byte[] ss) {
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
