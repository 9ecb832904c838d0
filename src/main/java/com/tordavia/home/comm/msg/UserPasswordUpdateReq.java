/*
 * Builds the password-change frame for command 4394. After the header come three length-value
 * fields, user name, old password and new password, written back to back from offset 24 into an
 * array sized to hold them exactly.
 */
package com.tordavia.home.comm.msg;

/**
 * 请求消息帧格式
		LV格式
		+++++++++++++++++++++++++++++++
		长度    	?? 00 00 00
		操作    	2A 11 00 00
		UserName	Len    	??00 00 00
				Contex 	??……？
		OldPassword	Len		??00 00 00
				Value		??……？
		NewPassword	Len		??00 00 00
				Value		??……？
		+++++++++++++++++++++++++++++++
　*/

public class UserPasswordUpdateReq  extends MsgHeadReq{
	/**
	 * 24 header bytes plus one 4-byte length prefix for each of the three fields.
	 */
	private int size=36;
	byte[] message;
	
	public UserPasswordUpdateReq(String UserName, String OldPassword, String NewPassword){
		String username = UserName;
		byte[] UserNameBS = username.getBytes();
		// The prefix counts its own 4 bytes, so "bob" gives 7.
		byte[] UserNameBSLen = DataConvUtil.intToByteArray(UserNameBS.length+4);//加上长度

		String oldpassword = OldPassword;//用户旧账号密码
		byte[] OldPasswordBS = oldpassword.getBytes();
		byte[] OldPasswordBSLen = DataConvUtil.intToByteArray(OldPasswordBS.length+4);//加上长度

		String newpassword = NewPassword;//用户新的账号密码
		byte[] NewPasswordBS = newpassword.getBytes();
		byte[] NewPasswordBSLen = DataConvUtil.intToByteArray(NewPasswordBS.length+4);//加上长度

		
		message = new byte[size+UserNameBS.length+OldPasswordBS.length+NewPasswordBS.length];
		setHeadMsg(message.length, 4394);//命令ID 0x112A

		int index = 24;//起始值得根据具体的协议帧格式加上

		index = setBytePair(index, UserNameBSLen, UserNameBS);
		index = setBytePair(index, OldPasswordBSLen, OldPasswordBS);
		index = setBytePair(index, NewPasswordBSLen, NewPasswordBS);
		
	}

	/**
	 * Copies the prefix, then the value, and returns the index just past both so that calls can
	 * chain.
	 */
	private int setBytePair(int index, byte[] objBytes, byte[] valBytes){
        int i = 0;
        for (; i < objBytes.length;){
        	message[index++] = objBytes[i++];
        }
        for (i = 0; i < valBytes.length;){
        	message[index++] = valBytes[i++];
        }
		return index;
	}
    private void setHeadMsg(int len, int commId){
		setDefault(len, commId);
		byte[] arrTmp = getMsgHead();
		for(int i = 0; i < arrTmp.length; i ++) {
			message[i] = arrTmp[i];
		}
	}
	/**
	 * Prints every byte to standard output and returns the array itself.
	 */
	public byte[] getMsg(){//测试打印
		for (int i = 0; i < message.length; i++) {
			System.out.print(message[i]);
		
		}
		return message;
	}
}
