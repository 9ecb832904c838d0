/*
 * Builds a query for one device. The constructor sizes msg from the address and writes the header,
 * address length and address; the caller then fills port and type with setDevicePort and
 * setDeviceType. The fixed 36 bytes are the 24 ahead of the body plus three 4-byte fields, and
 * both setters find their place from strLen.
 */
package com.tordavia.home.comm.msg;

/**
 * App由普通用户端发送btn查询的请求
 */
public class NormQueryReq extends MsgHeadReq {

    private static final int SIZE = 36;
    private byte[] msg;
    private int strLen = 0;

    public NormQueryReq(String deviceAddr,int command){
        byte[] devAddr = deviceAddr.getBytes();
        strLen = devAddr.length;
        msg = new byte[SIZE+strLen];
        setHeadMsg(SIZE+strLen,command);
        // The length field counts the address bytes plus 4, so a 5-byte address is announced as 9.
        byte [] addrData = DataConvUtil.intToByteArray(strLen+4);

        for(int i=0;i<addrData.length;i++){
            msg[i+24] = addrData[i];
        }
        for(int i=0;i<strLen;i++){
            msg[i+28] = devAddr[i];
        }

    }

    private void setHeadMsg(int len,int commId) {

        setDefault(len,commId);
        byte[] msgHead = this.getMsgHead();

        for(int i=0;i<msgHead.length;i++){
            msg[i]=msgHead[i];
        }
    }

    public void setDevicePort(int devicePort){

        int index = strLen;
        byte[] data = DataConvUtil.intToByteArray(devicePort);
        for(int i=0;i<data.length;i++){
            msg[i+index+28] = data[i];
        }
    }

    public void setDeviceType(int deviceType){
        int index = strLen;
        byte[] data = DataConvUtil.intToByteArray(deviceType);
        for(int i=0;i<data.length;i++){
            msg[i+index+28+4] = data[i];
        }
    }


    public byte[] getMsg() {
        return msg;
    }
}
