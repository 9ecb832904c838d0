/*
 * Builds a fixed 29-byte request. The value 4128 goes from offset 24 and byte 28 is zeroed.
 * setHeadMsg then copies the header, built for length 29 and id 6180, into the front of msg.
 */
package com.tordavia.home.comm.msg;

/**
 * App端发送版本更新的请求，更新请求码4128
 */
public class NewVersionUpdateReq extends MsgHeadReq {

    private static final int SIZE = 29;
    private byte[] msg;

    public NewVersionUpdateReq(){
        msg = new byte[SIZE];

        int UpdateReqCode = 4128;
        byte[] byteTypes = DataConvUtil.intToByteArray(UpdateReqCode);
        for(int i=0;i<byteTypes.length;i++){
            msg[i+24] = byteTypes[i];
        }
        msg[28] = 0;
        setHeadMsg(SIZE,6180);
    }

    private void setHeadMsg(int len,int commId) {

        setDefault(len,commId);
        byte[] msgHead = this.getMsgHead();

        for(int i=0;i<msgHead.length;i++){
            msg[i]=msgHead[i];
        }
    }

    public byte[] getMsg() {
        return msg;
    }
}
