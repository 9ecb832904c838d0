/*
 * Builds an update request for one device that carries `total` code entries of 8 bytes each after
 * the device fields. The constructor sizes msg as 37 + address bytes + 8·total and writes the
 * header, code count, address length and address. Callers then fill port, type and entries through
 * the setters, each of which finds its offset from strLen.
 */
package com.tordavia.home.comm.msg;

/**
 * 由普通用户端发送btn更新的请求
 */
public class NormUpdateReq extends MsgHeadReq {

    private static final int SIZE = 37;
    private byte[] msg;
    private int strLen = 0;

    public NormUpdateReq(String deviceAddr, byte total, int command){
        byte[] devAddr = deviceAddr.getBytes();
        strLen = devAddr.length;
        // With a 4-byte address and a total of 2, the buffer is 37+4+16 = 57 bytes, and the second
        // entry ends at index 56.
        msg = new byte[SIZE+strLen+8*total];
        setHeadMsg(SIZE+strLen+8*total,command);
        setCodeTotal(total);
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

    /**
     * The one-byte count sits right after port and type, at strLen+36; the constructor already
     * sets it from total.
     */
    public void setCodeTotal(byte codeTotal){
        int index = strLen;
        msg[index+28+8] = codeTotal;
    }

    /**
     * Writes the first entry, with idCode at strLen+37 and status at strLen+41; the buffer only
     * has room for it when total is at least 1.
     */
    public void setAttachCodeOne(int idCode,int status){

        int index = strLen;
        byte[] data1 = DataConvUtil.intToByteArray(idCode);

        for(int i=0;i<data1.length;i++){
            msg[i+index+29+8] = data1[i];
        }
        byte[] data2 = DataConvUtil.intToByteArray(status);
        for(int i=0;i<data2.length;i++){
            msg[i+index+33+8] = data2[i];
        }

    }
    /**
     * Writes the second entry at strLen+45 and strLen+49; these bytes lie inside msg only when
     * total is at least 2.
     */
    public void setAttachCodeTwo(int idCode,int status){

        int index = strLen;
        byte[] data1 = DataConvUtil.intToByteArray(idCode);

        for(int i=0;i<data1.length;i++){
            msg[i+index+37+8] = data1[i];
        }
        byte[] data2 = DataConvUtil.intToByteArray(status);
        for(int i=0;i<data2.length;i++){
            msg[i+index+41+8] = data2[i];
        }

    }



    public byte[] getMsg() {
        return msg;
    }
}
