/*
 * Builds the registration frame for command 4393. User name and password come first as
 * length-value fields, then a count byte fixed at 2. Two identity codes follow, each preceded by a
 * 4-byte type (4097, then 4098) and written as a length-value field. A single cursor, index, walks
 * the array from offset 24.
 */
package com.tordavia.home.comm.msg;

/**
 * 请求消息帧格式
		LV格式
		+++++++++++++++++++++++++++++++
		长度    	?? 00 00 00
		操作    	29 11 00 00
		UserName	Len     ?? 00 00 00
				Context Name
		Password	Len		?? 00 00 00
				Context	Name
		Count		02
		IDCodeType1	01 10 00 00
		IDCode1		Len		?? 00 00 00
				Context	Name
		IDCodeType2	02 10 00 00
		IDCode2		Len		?? 00 00 00
				Context	Name
		+++++++++++++++++++++++++++++++
　*/
public class UserRegisterReq  extends MsgHeadReq{
	/**
	 * 24 header bytes, plus 4 each for the name and password prefixes, plus 1 count byte, plus 8
	 * per identity code for its type and prefix, totalling 49.
	 */
	private int size=49;
	byte[] message;
	
	public UserRegisterReq(String UserName, String Password, String IDCode1,String IDCode2){
		String username = UserName;//用户新建一个用户名称
		byte[] UserNameBS = username.getBytes();
		byte[] UserNameBSLen = DataConvUtil.intToByteArray(UserNameBS.length+4);//加上长度

		String password = Password;//用户添加一个新的账号密码
		byte[] PasswordBS = password.getBytes();
		byte[] PasswordBSLen = DataConvUtil.intToByteArray(PasswordBS.length+4);//加上长度
		//IDcodeType1=4097默认，长度4
		byte[] IDCodeType1=DataConvUtil.intToByteArray(4097);
		
		
		byte[] IDCode1Bs = IDCode1.getBytes();
		byte[] IDCode1BsLen = DataConvUtil.intToByteArray(IDCode1Bs.length+4);//加上长度
		//IDcodeType2=4098默认，长度4
		byte[] IDCodeType2=DataConvUtil.intToByteArray(4098);
		
		byte[] IDCode2Bs = IDCode2.getBytes();
		byte[] IDCode2BsLen = DataConvUtil.intToByteArray(IDCode2Bs.length+4);//加上长度
		
		// Strings add their getBytes lengths, so non-ASCII text can take more than one byte per
		// char.
		message = new byte[size+UserNameBS.length+PasswordBS.length+IDCode1Bs.length+IDCode2Bs.length];//+给注册
		setHeadMsg(message.length, 4393);//命令ID 0x1129

		//设置用户注册类型，用户名：账号，根据帧格式设置
		int index = 24;//起始值得根据具体的协议帧格式加上
		
		index = setBytePair(index, UserNameBSLen, UserNameBS);
		index = setBytePair(index, PasswordBSLen, PasswordBS);
		message[index]=2;
		index=index+1;
		// setint returns nothing, so the caller advances index by the 4 bytes it wrote.
		setint(index,IDCodeType1);
		index=index+4;
		index = setBytePair(index, IDCode1BsLen, IDCode1Bs);
		setint(index,IDCodeType2);
		index=index+4;
		index = setBytePair(index, IDCode2BsLen, IDCode2Bs);

		
	}
	
	/**
	 * Copies the prefix, then the value, and returns the next free index.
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
	public void setint(int index,byte[] about){
        for (int i = 0; i <about.length;i++){
        	message[index+i] =about[i] ;
        }
	}
    private void setHeadMsg(int len, int commId){
		setDefault(len, commId);
		byte[] arrTmp = getMsgHead();
		for(int i = 0; i < arrTmp.length; i ++) {
			message[i] = arrTmp[i];
		}
	}
	public byte[] getMsg(){//测试打印
		for (int i = 0; i < message.length; i++) {
			System.out.print(message[i]);
		
		}
		return message;
	}


}
