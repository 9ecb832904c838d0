/*
 * Builds a request with id 4433 carrying one MAC address from offset 24, as a length field (byte
 * count plus 4) followed by its bytes. The fixed 28 bytes cover the 24 ahead of the body and the
 * length field; for example a 17-byte address gives a 45-byte message that announces 21.
 */
package com.tordavia.home.comm.msg;

public class RegisterMobilePhoneNumReq extends MsgHeadReq {
    private static final int SIZE = 28;
    private byte[] msg;

    public RegisterMobilePhoneNumReq(String MacAddr) {
        byte[] MacAddrBS = MacAddr.getBytes();
        byte[] MacAddrLenBS = DataConvUtil.intToByteArray(MacAddrBS.length + 4);
        msg = new byte[SIZE + MacAddrBS.length];
        setHeadMsg(SIZE + MacAddrBS.length, 4433);
        int index = 24;
        setString(index, MacAddrLenBS, MacAddrBS);
    }

    private void setHeadMsg(int len,int commId) {

        setDefault(len,commId);
        byte[] msgHead = this.getMsgHead();

        for(int i=0;i<msgHead.length;i++){
            msg[i]=msgHead[i];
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
