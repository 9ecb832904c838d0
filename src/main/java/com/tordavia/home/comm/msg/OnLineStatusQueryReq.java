/*
 * Builds an online-status query with id 4416. From offset 24 the body holds the address length,
 * the address, the port and the type in that order. index is moved past the length field and
 * address, then past the port, to place each following field.
 */
package com.tordavia.home.comm.msg;

public class OnLineStatusQueryReq extends MsgHeadReq {
    private static final int SIZE = 36;
    private byte[] msg;
    public OnLineStatusQueryReq(String DeviceAddr, int DevicePort, int DeviceType) {
        byte[] DeviceAddrBS = DeviceAddr.getBytes();
        // The announced length is the address byte count plus 4; for example a 3-byte address is
        // announced as 7 and makes msg 39 bytes.
        byte[] DeviceAddrLenBS = DataConvUtil.intToByteArray(DeviceAddrBS.length + 4);//设备地址长度
        byte[] DevicePortBS = DataConvUtil.intToByteArray(DevicePort);
        byte[] DeviceTypeBS = DataConvUtil.intToByteArray(DeviceType);
        msg = new byte[SIZE + DeviceAddrBS.length];
        setHeadMsg(msg.length, 4416);
        int index = 24;
        setString(index, DeviceAddrLenBS, DeviceAddrBS);
        index = index + DeviceAddrBS.length + 4;
        setint(index, DevicePortBS);
        index = index + 4;
        setint(index, DeviceTypeBS);
    }

    private void setHeadMsg(int len, int commId) {
        setDefault(len, commId);
        byte[] msgHead = this.getMsgHead();
        for (int i = 0; i < msgHead.length; i++) {
            msg[i] = msgHead[i];
        }
    }

    /**
     * Writes the length bytes and then the string bytes from index, and returns the position after
     * them; the constructor recomputes that position instead of using the return.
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

    private void setint(int index, byte[] context) {
        for (int i = 0; i < context.length; i++) {
            msg[index + i] = context[i];
        }
    }

    public byte[] getMsg() {
        return msg;
    }
}
