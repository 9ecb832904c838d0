/*
 * Builds a record query with id 4379 holding the floor and the location, each as a length field
 * plus bytes, then a 4-byte code set by setControlCode. Call setControlCode after construction;
 * until then the last 4 bytes remain zero.
 */
package com.tordavia.home.comm.msg;

/**
 * 指令ID=4379
 * App由普通用户端发送记录查询的请求
 */
public class RecordQueryReq extends MsgHeadReq {

    private static final int SIZE = 36;
    private byte[] msg;
    private int lenFloor;
    private int lenLocation;

    public RecordQueryReq(String floor,String location){
        // getBytes encodes with the platform default charset.
        byte[] byteFloor = floor.getBytes();
        byte[] byteLocation = location.getBytes();
        lenFloor = byteFloor.length;
        lenLocation = byteLocation.length;
        // For example, a 2-byte floor and a 1-byte location give 39 bytes: floor length 6 at 24,
        // floor at 28, location length 5 at 30, location at 34 and the code at 35 to 38.
        msg = new byte[SIZE+lenFloor+lenLocation];
        setHeadMsg(SIZE+lenFloor+lenLocation,4379);

        byte [] floorLen = DataConvUtil.intToByteArray(lenFloor+4);

        for(int i=0;i<floorLen.length;i++){
            msg[i+24] = floorLen[i];
        }
        for(int i=0;i<byteFloor.length;i++){
            msg[i+28] = byteFloor[i];
        }

        byte [] locationLen = DataConvUtil.intToByteArray(lenLocation+4);
        for(int i=0;i<locationLen.length;i++){
            msg[lenFloor+28+i] = locationLen[i];
        }
        for(int i=0;i<byteLocation.length;i++){
            msg[lenFloor+32+i] = byteLocation[i];
        }
    }

    public void setControlCode(int code){
        byte[] byteCode = DataConvUtil.intToByteArray(code);
        for(int i=0;i<byteCode.length;i++){
            msg[lenFloor+32+lenLocation+i] = byteCode[i];
        }
    }

    public byte[] getMsg() {
        return msg;
    }

    private void setHeadMsg(int len,int commId) {

        setDefault(len,commId);
        byte[] msgHead = this.getMsgHead();

        for(int i=0;i<msgHead.length;i++){
            msg[i]=msgHead[i];
        }
    }
}
