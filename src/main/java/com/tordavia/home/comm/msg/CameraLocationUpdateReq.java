/*
 * Builds a camera location update request, command 4435. After the header come a 4-byte control
 * ID, then the serial number, floor and location, each as a 4-byte length that counts itself
 * followed by the string bytes.
 */
package com.tordavia.home.comm.msg;

/**
 * 摄像头位置更新
 */
public class CameraLocationUpdateReq extends MsgHeadReq{
	private byte[] msg;
	/**
	 * The 40 fixed bytes are the space up to offset 24, the control ID and three length fields.
	 * Serial 2, floor 2 and location 4 bytes give a 48-byte message with lengths 6, 6 and 8 at
	 * offsets 28, 34 and 40.
	 */
	private static final int size = 16 + 20 + 4;
	public CameraLocationUpdateReq(int ContrlID, String SerialNum, String Floor, String Location){
		//控制ID（int）
		byte[] ContrlIDBS = DataConvUtil.intToByteArray(ContrlID);
		//视频摄像头ID（字符串）
		byte[] SerialNumBS = SerialNum.getBytes();
		byte[] SerialNumLenBS= DataConvUtil.intToByteArray(SerialNumBS.length + 4);
		//摄像头楼层位置（字符串）
		byte[] FloorBS = Floor.getBytes();
		byte[] FloorLenBS= DataConvUtil.intToByteArray(FloorBS.length + 4);
		//摄像头具体位置（字符串）
		byte[] LocationBS = Location.getBytes();
		byte[] LocationLenBS= DataConvUtil.intToByteArray(LocationBS.length + 4);
		
		//消息总长度 = 40 + 各字符串长度
		msg = new byte[size + SerialNumBS.length + FloorBS.length + LocationBS.length]; 

		setHeadMsg(msg.length, 4435);
		int index = 24;
		setint(index, ContrlIDBS);
		index += 4;
		setString(index, SerialNumLenBS, SerialNumBS);
		// The next offset is recomputed here instead of taken from setString's return value.
		index = index + SerialNumBS.length + 4;
		setString(index, FloorLenBS, FloorBS);
		index = index + FloorBS.length + 4;
		setString(index, LocationLenBS, LocationBS);
	}

	// 写入4字节长度域及字符串内容，返回写入后的位置
	private int setString(int index, byte[] len, byte[] ss) {
		for (int i = 0; i < len.length; i++) {
			msg[index++] = len[i];
		}
		for (int i = 0; i < ss.length; i++) {
			msg[index++] = ss[i];
		}
		return index;
	}
	
	public void setint(int index, byte[] context) {
		for (int i = 0; i < context.length; i++) {
			msg[i + index] = context[i];
		}
	}
	/**
	 * 设置消息头
	 * @param len
	 * @param commId
	 */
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
