/*
 * Builds the frame for command 5379 that reports a finished voice upload: a 4-byte CRC at offset
 * 24, then the URL and a command string as length-value fields.
 */
package com.tordavia.home.comm.msg;

public class VoiceUploadFinishReq extends MsgHeadReq{
	/** 协议消息尺寸 */
	private static final int SIZE = 36;
	/** 协议消息数据 */
	private byte[] msg;
	private int index;
	public VoiceUploadFinishReq(int CRC, String URL, String cmd) {
		byte[] CRCBS = DataConvUtil.intToByteArray(CRC);
		
		byte[] urlBS = URL.getBytes();
		byte[] urlLenBS = DataConvUtil.intToByteArray(urlBS.length+4);
		
		byte[] cmdBS = cmd.getBytes();
		byte[] cmdLenBS = DataConvUtil.intToByteArray(cmdBS.length+4);

		msg = new byte[SIZE+urlBS.length+cmdBS.length];
		setHeadMsg(SIZE+urlBS.length+cmdBS.length, 5379);//命令ID
		
		index = 24;//起始值得根据具体的协议帧格式加上
		setint(index,CRCBS);
		index = index + 4;
		setString(index, urlLenBS, urlBS);
		// Steps past the URL prefix and bytes by hand, landing where setString's return value
		// would. For example, a 10-byte URL puts the command prefix at 42.
		index = index + urlBS.length+4;
		setString(index, cmdLenBS, cmdBS);
	}
	
	
	private void setHeadMsg(int len, int commId){
		setDefault(len, commId);
		byte[] arrTmp = getMsgHead();
		for(int i = 0; i < arrTmp.length; i ++) {
			msg[i] = arrTmp[i];
		}
	}

	private void setint(int index,byte[] about){
        for (int i = 0; i <about.length;i++){
        	msg[index+i] =about[i] ;
        }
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
	public byte[] getMsg() {
		return msg;
	}
}
