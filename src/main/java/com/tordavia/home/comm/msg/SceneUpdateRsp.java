/*
 * Reads the 4-byte result code at offset 24 of a scene update response once, into the public
 * ResultCode field, from a private copy of the bytes.
 */
package com.tordavia.home.comm.msg;

public class SceneUpdateRsp extends MsgHeadReq {
	private byte[] rspMsg;

	public int ResultCode;

	public SceneUpdateRsp(byte[] msg) {
		this.rspMsg = msg.clone();
		int index = 24;
		ResultCode = DataConvUtil.extractByte(4, index, rspMsg);
	}

}
