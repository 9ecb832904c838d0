/*
 * Builds an update request with id 4434: from offset 24, a length-prefixed phone number followed
 * by a length-prefixed MAC address. The fixed 32 bytes are the 24 ahead of the body plus two
 * length fields, and each length field holds its string's byte count plus 4.
 */
package com.tordavia.home.comm.msg;

public class RegisterMobilePhoneNumUpdateReq extends MsgHeadReq {
    private static final int SIZE = 32;
    private byte[] msg;

    public RegisterMobilePhoneNumUpdateReq(String RegisterMobilePhoneNum, String DeviceMacAddr) {
        byte[] RegisterMobilePhoneNumBS = RegisterMobilePhoneNum.getBytes();
        byte[] RegisterMobilePhoneNumLenBS = DataConvUtil.intToByteArray(RegisterMobilePhoneNumBS.length + 4);
        byte[] DeviceMacAddrBS = DeviceMacAddr.getBytes();
        byte[] DeviceMacAddrLenBS = DataConvUtil.intToByteArray(DeviceMacAddrBS.length + 4);
        msg = new byte[SIZE + RegisterMobilePhoneNumBS.length + DeviceMacAddrBS.length];
        setHeadMsg(msg.length, 4434);
        int index = 24;
        setString(index, RegisterMobilePhoneNumLenBS, RegisterMobilePhoneNumBS);
        // The MAC block starts after the phone's 4-byte length field and its bytes; for example an
        // 11-byte number puts it at 39.
        index = index + RegisterMobilePhoneNumBS.length + 4;
        setString(index, DeviceMacAddrLenBS, DeviceMacAddrBS);
    }

    private void setHeadMsg(int len, int commId) {

        setDefault(len, commId);
        byte[] msgHead = this.getMsgHead();

        for (int i = 0; i < msgHead.length; i++) {
            msg[i] = msgHead[i];
        }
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

    public byte[] getMsg() {
        return msg;
    }
}
