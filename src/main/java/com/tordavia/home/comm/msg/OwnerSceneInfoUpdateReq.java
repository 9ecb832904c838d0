/*
 * Builds an owner/scene update request with id 4409 from device address, port, type, owner name
 * and scene id. From offset 24 the body holds a length field and bytes for the address, then port
 * and type, then a length field and bytes for the owner name and for the scene id. The fixed 44
 * bytes are the 24 ahead of the body plus five 4-byte fields; each string adds its own byte count.
 */
package com.tordavia.home.comm.msg;

public class OwnerSceneInfoUpdateReq extends MsgHeadReq{

    private static final int SIZE = 44;
    private byte[] msg;
    public OwnerSceneInfoUpdateReq(String DeviceAddr,int DevicePort,int DeviceType,String OwnerName,String SceneID) {
        byte[] deviceAddressBS = DeviceAddr.getBytes();
        byte[] deviceAddressLenBS = DataConvUtil.intToByteArray(deviceAddressBS.length + 4);
        byte[] deviceportBS = DataConvUtil.intToByteArray(DevicePort);
        byte[] DeviceTypeBS = DataConvUtil.intToByteArray(DeviceType);
        byte[] OwnerNameBS = OwnerName.getBytes();
        // Every length field holds the byte count plus 4, matching how the response parsers
        // subtract 4.
        byte[] OwnerNameBSLenBS = DataConvUtil.intToByteArray(OwnerNameBS.length + 4);
        byte[] SceneIDBS = SceneID.getBytes();
        byte[] SceneIDLenBS = DataConvUtil.intToByteArray(SceneIDBS.length + 4);
        // With a 6-byte address, a 4-byte name and a 2-byte scene id, msg is 56 bytes and the
        // scene id ends at index 55.
        msg = new byte[SIZE + deviceAddressBS.length + OwnerNameBS.length + SceneIDBS.length];
        setHeadMsg(SIZE + deviceAddressBS.length + OwnerNameBS.length + SceneIDBS.length, 4409);
        int index = 24;
        setString(index, deviceAddressLenBS, deviceAddressBS);
        index = index + deviceAddressBS.length + 4;
        setint(index, deviceportBS);
        index = index + 4;
        setint(index, DeviceTypeBS);
        index = index + 4;
        setString(index, OwnerNameBSLenBS, OwnerNameBS);
        index = index + OwnerNameBS.length + 4;
        setString(index, SceneIDLenBS, SceneIDBS);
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

    public void setint(int index, byte context[]) {
        for (int i = 0; i < context.length; i++) {
            msg[index + i] = context[i];
        }
    }

    private void setHeadMsg(int len,int commId) {

        setDefault(len,commId);
        byte[] msgHead = this.getMsgHead();

        for(int i=0;i<msgHead.length;i++){
            msg[i]=msgHead[i];
        }
    }

    public byte[] getMsg() {
        return msg;
    }
}
