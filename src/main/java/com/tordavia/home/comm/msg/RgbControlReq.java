/*
 * Builds an RGB light control request (command 0x1101) in one byte array. The header comes first,
 * then a length-prefixed device address, then port, type and control code as 4-byte fields. After
 * those come a one-byte item count and 8-byte pairs of ID and operation code. The count decides
 * which pairs go in: pairs 2 and 3 are written only when it is 4, and pairs 1 and 4 are written
 * every time.
 */
package com.tordavia.home.comm.msg;

// RGB 灯控制请求
// 参数: 设备 MAC 地址, 端口号, 设备类型, 控制码, 控制项数目, 控制项 ID, 控制编码
public class RgbControlReq  extends MsgHeadReq{
	private byte[] msg;
	
	public RgbControlReq(String DeviceAddr, int DevicePort, int DeviceType,
			int ControlCode, int AnnexCodeTotal, int IDCode1, int OperateCode1,
			int IDCode2, int OperateCode2, int IDCode3, int OperateCode3,
			int IDCode4, int OperateCode4) {

		// The fixed part is 24 header bytes, then address length, port, type and control code at 4
		// bytes each, then 1 count byte, plus 8 bytes per item. For a count of 2 and a 12-byte
		// address, the array is 12 + 57 = 69 bytes.
		int SIZE = 24 + 4 + 4 + 4 + 4 + 1 + 8 * AnnexCodeTotal;

		byte[] DeviceAddrBS = DeviceAddr.getBytes();
		byte[] DeviceAddrLenBS = DataConvUtil
				.intToByteArray(DeviceAddrBS.length + 4);
		byte[] DevicePortBS = DataConvUtil.intToByteArray(DevicePort);
		byte[] DeviceTypeBS = DataConvUtil.intToByteArray(DeviceType);
		byte[] ControlCodeBS = DataConvUtil.intToByteArray(ControlCode);
		byte[] AnnexCodeTotalBS = DataConvUtil.intToByteArray(AnnexCodeTotal); 

		byte[] IDCode1BS = DataConvUtil.intToByteArray(IDCode1);
		byte[] OperateCode1BS = DataConvUtil.intToByteArray(OperateCode1);

		byte[] IDCode2BS = DataConvUtil.intToByteArray(IDCode2);
		byte[] OperateCode2BS = DataConvUtil.intToByteArray(OperateCode2);

		byte[] IDCode3BS = DataConvUtil.intToByteArray(IDCode3);
		byte[] OperateCode3BS = DataConvUtil.intToByteArray(OperateCode3);

		byte[] IDCode4BS = DataConvUtil.intToByteArray(IDCode4);
		byte[] OperateCode4BS = DataConvUtil.intToByteArray(OperateCode4);


		msg = new byte[DeviceAddrBS.length + SIZE];
		// The header gets the full array length, address included.
		setHeadMsg(msg.length, 0x1101);
		int index = 24;
		
		// setString returns the offset just past the address. Every later field depends on that
		// offset.
		index = setString(index, DeviceAddrLenBS, DeviceAddrBS);
		setint(index, DevicePortBS);
		index = index + 4;
		setint(index, DeviceTypeBS);
		index = index + 4;
		setint(index, ControlCodeBS);
		index = index + 4;

		// 控制项数目只占一个字节
		msg[index] = AnnexCodeTotalBS[3];

		// The count takes one byte, so the next field starts one byte on, not four.
		index++;
		setint(index, IDCode1BS);
		index = index + 4;
		setint(index, OperateCode1BS);

		// With a count of 4 the pairs are 1, 2, 3 and 4. With any other count only pairs 1 and 4
		// follow, which for a count of 2 fills the 16 bytes reserved.
		if (4 == AnnexCodeTotal) {

			index = index + 4;
			setint(index, IDCode2BS);
			index = index + 4;
			setint(index, OperateCode2BS);

			index = index + 4;
			setint(index, IDCode3BS);
			index = index + 4;
			setint(index, OperateCode3BS);
		}

		// Pair 4 goes right after pair 1 or after pair 3, depending on the branch above.
		index = index + 4;
		setint(index, IDCode4BS);
		index = index + 4;
		setint(index, OperateCode4BS);
	}

	/**
	 * Copies the bytes to a fixed offset without moving any cursor, so callers add 4 themselves.
	 */
	private void setint(int index, byte[] context) {
		for (int i = 0; i < context.length; i++) {
			msg[index + i] = context[i];
		}
	}

	/**
	 * Writes the length field, then the string bytes, and returns the offset after them.
	 */
	private int setString(int index, byte[] len, byte[] ss) {
		for (int i = 0; i < len.length; i++) {
			msg[index++] = len[i];
		}
		for (int i = 0; i < ss.length; i++) {
			msg[index++] = ss[i];
		}
		return index;
	}

	/**
	 * setDefault must run before getMsgHead, so the header copied into the start of msg carries
	 * this length and command ID.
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
