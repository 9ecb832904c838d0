/*
 * Builds the message for command 0x1135. It copies the header, then writes the control ID, the
 * length-prefixed device address, port, device type, a constant byte 1, the length-prefixed scene
 * ID, the device info ID, a one-byte associate type and the length-prefixed owner name, in that
 * order.
 */
package com.tordavia.home.comm.msg;

public class HLSOpenLockInfoAssociateSceneSetReq extends MsgHeadReq {
	/**
	 * 24 header + 4 control ID + three 4-byte length prefixes + 4 port + 4 type + 4 info ID + 2
	 * single bytes = 54.
	 */
	private static final int SIZE = 54;  

	private byte[] msg ;

	public HLSOpenLockInfoAssociateSceneSetReq(int ControlID,String DeviceAddr,
			int DevicePort,int DeviceType,String SceneID,int DeviceInfoID,int AssociateType,String OwnerName) {

		byte [] ControlIDBS=DataConvUtil.intToByteArray(ControlID);
		byte [] deviceAddressBS=DeviceAddr.getBytes();
		byte [] deviceAddressLenBS=DataConvUtil.intToByteArray(deviceAddressBS.length+4);
		byte [] deviceportBS=DataConvUtil.intToByteArray(DevicePort);
		byte [] DeviceTypeBS=DataConvUtil.intToByteArray(DeviceType);
		byte [] SceneIDBS=SceneID.getBytes();
		byte [] SceneIDBSLenBS=DataConvUtil.intToByteArray(SceneIDBS.length+4);
		byte [] DeviceInfoIDBS=DataConvUtil.intToByteArray(DeviceInfoID);
		byte [] AssociateTypeBS=DataConvUtil.intToByteArray(AssociateType);
		byte [] OwnerNameBS=OwnerName.getBytes();
		byte [] OwnerNameBSLenBS=DataConvUtil.intToByteArray(OwnerNameBS.length+4);

		msg = new byte[SIZE+deviceAddressBS.length+ SceneIDBS.length + OwnerNameBS.length ];
		
		int index=24;
		
		// The length passed here equals msg.length; both expressions must change together if a
		// field is added.
		setHeadMsg(SIZE+deviceAddressBS.length+ SceneIDBS.length + OwnerNameBS.length,0x1135);
		
		setint(index,ControlIDBS);
		
		index+=4;
		
		setString(index,deviceAddressLenBS,deviceAddressBS);
		
		index+=4+deviceAddressBS.length;
		
		setint(index,deviceportBS);
		
		index+=4;
		
		setint(index, DeviceTypeBS);
		
		index+=4;
		
		// Fixed byte written between the device type and the scene ID; it does not come from any
		// argument.
		msg[index]=1;
		
		index+=1;
		
		setString(index, SceneIDBSLenBS, SceneIDBS);
		
		index=index+4+SceneIDBS.length;
		
		setint(index, DeviceInfoIDBS);
		
		index+=4;
		
		// Only element 3 of the converted associate type is sent, as one byte.
		msg[index]=AssociateTypeBS[3];
		
		index++;
		
		setString(index, OwnerNameBSLenBS, OwnerNameBS);
	}
	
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
			msg[index + i] = context[i];
		}
	}
	
	private void setHeadMsg(int len, int commId) {
		// 设置消息头
		super.setDefault(len, commId);
		byte[] msgHead = getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			msg[i] = msgHead[i];
		}
	}

	public byte[] getMsg() {
		return msg;
	}
}
