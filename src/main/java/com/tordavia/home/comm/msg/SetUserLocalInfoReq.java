/*
 * Builds a request (command 0x1123) that sets two alarm contacts. After the header it writes a
 * count byte fixed at 2, then six length-prefixed strings: name, phone and email for the first
 * contact, then the same for the second. Each length field holds the string byte count plus 4.
 * Each setBytePair call returns the next free offset, so the strings pack with no gaps.
 */
package com.tordavia.home.comm.msg;

/**
 * 设置用户本地信息消息请求类
 */
public class SetUserLocalInfoReq extends MsgHeadReq {
	// 消息头 + 联系人数目 + 六个长度字段
	private int size = 24 + 1 + 4 + 4 
					+ 4 + 4 
					+ 4 + 4;

	byte[] message;

	/**
	 * 构造消息体
	 * 
	 * @param name1	第一个报警人姓名
	 * @param phone1	第一个报警人电话
	 * @param email1	第一个报警人邮箱
	 * @param name2	第二个报警人姓名
	 * @param phone2	第二个报警人电话
	 * @param email2	第二个报警人邮箱
	 */
	public SetUserLocalInfoReq(String name1, String phone1, String email1,String name2, String phone2, String email2) {
		// getBytes uses the platform default charset, so the lengths are counted in encoded bytes,
		// not characters.
		byte[] name1BS = name1.getBytes();
		byte[] name1LenBS = DataConvUtil.intToByteArray(name1BS.length
				+ 4);

		byte[] name2BS = name2.getBytes();
		byte[] name2LenBS = DataConvUtil.intToByteArray(name2BS.length
				+ 4);

		byte[] phone1BS = phone1.getBytes();
		byte[] phone1LenBS = DataConvUtil.intToByteArray(phone1BS.length
				+ 4);

		byte[] email1BS = email1.getBytes();
		byte[] email1LenBS = DataConvUtil.intToByteArray(email1BS.length
				+ 4);

		byte[] phone2BS = phone2.getBytes();
		byte[] phone2LenBS = DataConvUtil.intToByteArray(phone2BS.length
				+ 4);

		byte[] email2BS = email2.getBytes();
		byte[] email2LenBS = DataConvUtil.intToByteArray(email2BS.length
				+ 4);

		message = new byte[size + name1BS.length + name2BS.length
				+ phone1BS.length + email1BS.length + phone2BS.length
				+ email2BS.length];

		setHeadMsg(message.length, 0x1123);

		// The contact count is always 2, since the constructor takes exactly two contacts.
		message[24] = 2;
		int index = 24 + 1;

		// Writing starts at 25 and follows the parameter order, not the order in which the arrays
		// were built above. Each call moves on by 4 plus the string bytes.
		index = setBytePair(index, name1LenBS, name1BS);
		index = setBytePair(index, phone1LenBS, phone1BS);
		index = setBytePair(index, email1LenBS, email1BS);
		index = setBytePair(index, name2LenBS, name2BS);
		index = setBytePair(index, phone2LenBS, phone2BS);
		setBytePair(index, email2LenBS, email2BS);
	}

	private int setBytePair(int index, byte[] len, byte[] ss) {
		for (int i = 0; i < len.length; i++) {
			message[index++] = len[i];
		}
		for (int i = 0; i < ss.length; i++) {
			message[index++] = ss[i];
		}
		return index;
	}

	/**
	 * 设置消息头部
	 * 
	 * @param len
	 *            消息体长度
	 * @param commId
	 *            通信类型
	 */
	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = super.getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			message[i] = msgHead[i];
		}
	}

	/**
	 * 获取消息体
	 * 
	 * @return 消息体
	 */
	public byte[] getMsg() {
		// On every call, each byte is printed to standard output as a signed decimal with no
		// separator before the array is returned.
		for (int i = 0; i < message.length; i++) {
			System.out.print(message[i]);
		}
		return message;
	}

}
