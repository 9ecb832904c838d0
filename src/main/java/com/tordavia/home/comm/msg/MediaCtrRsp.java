/*
 * Returns everything after the first 28 bytes as a new array; the given array is kept without
 * cloning.
 */
package com.tordavia.home.comm.msg;

public class MediaCtrRsp {

	int strLen;
	byte[] rspMsg;

	public MediaCtrRsp(byte[] bs) {
		rspMsg = bs;
	}

	public byte[] getMsgBody() {
		byte[] bt = new byte[rspMsg.length - 28];
		System.arraycopy(rspMsg, 28, bt, 0,
				rspMsg.length - 28);
		return bt;
	}
}
