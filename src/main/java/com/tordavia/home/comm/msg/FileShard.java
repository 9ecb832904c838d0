/*
 * Extracts file data from a shard message, whose payload follows a 4-byte length field at 24 that
 * counts itself.
 */
package com.tordavia.home.comm.msg;

public class FileShard {
	private byte[] rspMsg;
	
	public FileShard(byte[] fileShard){
		// Keeps the caller's array without cloning, so later changes to it show up here.
		rspMsg=fileShard;
	}
	
	public byte[] getMsg(){
		return subBytes(rspMsg, 28, rspMsg.length);
	}
	
	private byte[] subBytes(byte[] src, int begin, int count) {
		// A length field of 1028 gives a 1024-byte result; the loop then copies bytes 28 to the
		// end of the message into it.
		byte[] bs = new byte[DataConvUtil.extractByte(4, 24, rspMsg) - 4];
		for (int i = begin; i < count; i++)
			bs[i - begin] = src[i];
		return bs;
	}
}
