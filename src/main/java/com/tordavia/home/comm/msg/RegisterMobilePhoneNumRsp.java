/*
 * Parses a reply carrying a MAC address and a phone number, each stored as a length field (minus 4
 * here) and its bytes. The MAC length is at 28 with the MAC from 32, and the phone length is at
 * 32+M with the phone from 36+M. Both lengths are clamped in the constructor against the copy's
 * size, so the getter loops stay inside it; the strings decode with the platform default charset.
 */
package com.tordavia.home.comm.msg;

public class RegisterMobilePhoneNumRsp {

    private byte[] rspMsg;
    private int MacAddrLen;
    private int PhoneNumLen;

    public RegisterMobilePhoneNumRsp(byte[] msg) {
        this.rspMsg = msg.clone();
        this.MacAddrLen = boundLen(DataConvUtil.extractByte(4, 28, rspMsg) - 4, 32, rspMsg.length);
        this.PhoneNumLen = boundLen(DataConvUtil.extractByte(4, MacAddrLen + 32, rspMsg) - 4, MacAddrLen + 36, rspMsg.length);
    }

    private static int boundLen(int len, int offset, int size) {
        if (len < 0) {
            return 0;
        }
        return Math.min(len, Math.max(0, size - offset));
    }

    public int getResultCode() {
        return DataConvUtil.extractByte(4, 24, rspMsg);
    }

    public String getDeviceMacAddr() {
        byte[] b = new byte[MacAddrLen];
        for (int i = 0; i < MacAddrLen; i++) {
            b[i] =   rspMsg[i+32];
        }
        return new String(b);
    }

    public String getRegisterMobilePhoneNum() {
        byte[] b = new byte[PhoneNumLen];
        for (int i = 0; i < PhoneNumLen; i++) {
            b[i] = rspMsg[MacAddrLen + 36 + i];
        }
        return new String(b);
    }


}
