/*
 * Wraps one chunk of raw voice bytes in a frame for command 5378: the header, then a single
 * length-value field starting at offset 24.
 */
package com.tordavia.home.comm.msg;

import android.util.Log;

public class VoiceBlock extends MsgHeadReq{
	/** 协议消息尺寸 */
	private static final int SIZE = 28;
	/** 协议消息数据 */
	private byte[] msg; 

	public VoiceBlock(byte[] voice) {
		byte[] voiceLenBS = DataConvUtil.intToByteArray(voice.length+4);

		msg = new byte[SIZE+voice.length];
		setHeadMsg(SIZE+voice.length, 5378);//命令ID

		// Logs the chunk length at error level, under tag "vl", each time an object is built.
		Log.e("vl", voice.length+"");
		int index = 24;//起始值得根据具体的协议帧格式加上
		index = setString(index, voiceLenBS, voice);
	}
	private int setString(int index, byte[] objBytes, byte[] valBytes){
        int i = 0;
        for (; i < objBytes.length;){
        	msg[index++] = objBytes[i++];
        }
        for (i = 0; i < valBytes.length;){
        	msg[index++] = valBytes[i++];
        }
		return index;
	}
	private void setHeadMsg(int len, int commId){
		setDefault(len, commId);
		byte[] arrTmp = getMsgHead();
		for(int i = 0; i < arrTmp.length; i ++) {
			msg[i] = arrTmp[i];
		}
	}
	public byte[] getMsg() {
		return msg;
	}
}
