/*
 * Parses a copied status reply: the result code is at 24, the address length field at 28 and the
 * address from 32. Port, type and a one-byte code total follow the address. The constructor turns
 * the length field into a clamped address length that every later offset uses.
 */
package com.tordavia.home.comm.msg;

public class OnLineStatusQueryRsp {
    private byte[] rspMsg;
    int  addrLen;
    public OnLineStatusQueryRsp(byte[] msg){
        this.rspMsg = msg.clone();
        addrLen   =boundLen(DataConvUtil.extractByte(4, 28, rspMsg)-4, 32, rspMsg.length);
    }

    /**
     * For example, a length field of 10 gives len 6, but in a 36-byte reply only 4 bytes remain
     * after offset 32, so 4 is kept.
     */
    private static int boundLen(int len, int offset, int size) {
        if (len < 0) {
            return 0;
        }
        return Math.min(len, Math.max(0, size - offset));
    }
    public int getResultCode() {
        return DataConvUtil.extractByte(4, 24, rspMsg);
    }
    public String getDeviceAddr(){
        int      n=0;
        StringBuilder sbuild=new StringBuilder();
        while(n<addrLen) {
            sbuild.append((char)rspMsg[32+n]);
            n++;
        }
        return sbuild.toString();
    }

    public int getDevicePort(){
        return DataConvUtil.extractByte(4, addrLen+32, rspMsg);
    }
    public int getDeviceType(){
        return DataConvUtil.extractByte(4, addrLen+36, rspMsg);
    }
    public int getAnnexCodeTotal(){
        return DataConvUtil.extractByte(1, addrLen+40, rspMsg);
    }
}
