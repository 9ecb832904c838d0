/*
 * Holds the 24-byte header shared by request messages: six 4-byte fields at offsets 0, 4, 8, 12,
 * 16 and 20 for the total length, command ID, sequence, version and two source fields. Subclasses
 * call setDefault, then copy getMsgHead into their own buffer. Setters called after that copy do
 * not change the built message.
 */
package com.tordavia.home.comm.msg;

public class MsgHeadReq {
	private final int SequenceID = 1;// 默认为1
	private final int Version = 1;// 预留字段，当前软件版本
	private final int SrcTwo = 0;// 预留字段
	private static final int ANDROID_PHONE = 2;// Android 终端
	/**
	 * The offsets step by 4, so each setter fits its field only if intToByteArray yields 4 bytes.
	 */
	private byte[] msgHead = new byte[24];

	public MsgHeadReq() {

	}

	public final void setTotalLength(int totalLength) {
		byte[] data = DataConvUtil.intToByteArray(totalLength);
		for (int i = 0; i < data.length; i++) {
			msgHead[i] = data[i];
		}
	}

	public final void setCommandID(int commandID) {
		byte[] data = DataConvUtil.intToByteArray(commandID);
		for (int i = 0; i < data.length; i++) {
			msgHead[i + 4] = data[i];
		}
	}

	public final void setSequenceID(int sequenceID) {
		byte[] data = DataConvUtil.intToByteArray(sequenceID);
		for (int i = 0; i < data.length; i++) {
			msgHead[i + 8] = data[i];
		}
	}

	public final void setVersion(int version) {
		byte[] data = DataConvUtil.intToByteArray(version);
		for (int i = 0; i < data.length; i++) {
			msgHead[i + 12] = data[i];
		}
	}

	public final void setSrcOne(int srcOne) {
		byte[] data = DataConvUtil.intToByteArray(srcOne);
		for (int i = 0; i < data.length; i++) {
			msgHead[i + 16] = data[i];
		}
	}

	public final void setSrcTwo(int srcTwo) {
		byte[] data = DataConvUtil.intToByteArray(srcTwo);
		for (int i = 0; i < data.length; i++) {
			msgHead[i + 20] = data[i];
		}
	}

	/**
	 * Uses 24 as the total length, which fits a message that is only the header.
	 */
	public final void setDefault(int commId) {
		setTotalLength(24);
		setCommandID(commId);
		setSequenceID(SequenceID);
		setVersion(Version);
		setSrcOne(ANDROID_PHONE);
		setSrcTwo(SrcTwo);
	}

	public final void setDefault(int len, int commId) {
		setTotalLength(len);
		setCommandID(commId);
		setSequenceID(SequenceID);
		setVersion(Version);
		setSrcOne(ANDROID_PHONE);
		setSrcTwo(SrcTwo);
	}

	public final byte[] getMsgHead() {
		return msgHead;
	}
}
