/*
 * Reads a remote-bind reply from a private copy: the result code at 24, a device IP of up to 32
 * bytes at 32 that stops at ':' or NUL, and a 16-byte key at 64.
 */
package com.tordavia.home.comm.msg;

public class LongDisBindRsp {
	/*
	 * 远程绑定应答消息结构
	 */
	private byte[] rspMsg;

	public LongDisBindRsp(byte[] msg) {
		this.rspMsg = msg.clone();
	}

	public int getResultCode() {
		return DataConvUtil.extractByte(4, 24, rspMsg);
	}

	public String getDevicIP() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			char c = (char) rspMsg[i + 32];
			if (c == ':'||c=='\0') {
				break;
			}else{
				builder.append((char) rspMsg[i+32]);
			}
		}
		return builder.toString();
	}
	
	public byte[] getDeviceKey(){
		byte[] by = new byte[16];
		for(int i=0;i<by.length;i++){
			by[i] = rspMsg[i+32+32];
		}
		return by;
	}

}
