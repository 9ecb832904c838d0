/*
 * Static readers over a raw reply: getCommandID reads the field at offset 4 and getResultCode the
 * one at offset 24.
 */
package com.tordavia.home.comm.msg;

public class NormResponse {

    public static void parselMsg(byte[] msg){
    }
    public static  int getCommandID(byte[] msg){
        return DataConvUtil.extractByte(4,4,msg);
    }
    public static  int getResultCode(byte[] msg){
        return  DataConvUtil.extractByte(4,24,msg);
    }
}
