/*
 * Keeps a copy of a received reply and reads its result code from offset 24.
 */
package com.tordavia.home.comm.msg;

/**
 * App端发送版本更新的请求，服务端的响应
 */
public class NewVersionUpdateRsp {

    private byte[] rspMsg;

    public NewVersionUpdateRsp(byte[] msg){
        this.rspMsg = msg.clone();
    }

    public int getResultCode(){
        return  DataConvUtil.extractByte(4,24,rspMsg);
    }
}
