/*
 * Parses a received control notice from a private copy. The address length field is at 24 and the
 * address runs from 28, followed by port, type and a one-byte control code. The length is clamped
 * once in the constructor, so the address loop stays inside the copy.
 */
package com.tordavia.home.comm.msg;

public class OnOffSwitchControlNoticeReq {
    private byte[] rspMsg;
    private int strDevAddrLen=0;
    public OnOffSwitchControlNoticeReq(byte[] msg){
        this.rspMsg = msg.clone();
        strDevAddrLen   =boundLen(DataConvUtil.extractByte(4, 24, rspMsg)-4, 28, rspMsg.length);
    }

    private static int boundLen(int len, int offset, int size) {
        if (len < 0) {
            return 0;
        }
        return Math.min(len, Math.max(0, size - offset));
    }
    public String getDeviceAddr(){
        int      n=0;
        StringBuilder sbuild=new StringBuilder();
        // Each byte becomes one char, so the address is read as single-byte characters.
        while(n<strDevAddrLen) {
            sbuild.append((char)rspMsg[28+n]);
            n++;
        }
        return sbuild.toString();
    }

    public int getDevicePort(){
       return DataConvUtil.extractByte(4, strDevAddrLen+28, rspMsg);
    }
    public int getDeviceType(){
       return DataConvUtil.extractByte(4, strDevAddrLen+32, rspMsg);
    }
    public int getControlCode(){
       return DataConvUtil.extractByte(1, strDevAddrLen+36, rspMsg);
    }
}
