/*
 * Parses an owner/scene reply into public fields, but only when the result code at offset 24 is
 * zero; otherwise the fields stay null or 0. After offset 24 come the address length, address,
 * port, type, owner name length and owner name. The constructor first derives both lengths and
 * then reads the values from offset 32.
 */
package com.tordavia.home.comm.msg;

import java.io.UnsupportedEncodingException;

public class OwnerSceneInfoUpdateRsp {

    private byte[] rspMsg;
    private int DeviceAddressLen;
    private int OwnerNameLen;
    public String DeviceAddr;
    public int DevicePort;
    public int DeviceType;
    public String OwnerName;

    public OwnerSceneInfoUpdateRsp(byte[] msg){
        this.rspMsg = msg.clone();
        if(DataConvUtil.extractByte(4,24,rspMsg)==0){
            int index=28;
            DeviceAddressLen=boundLen(DataConvUtil.extractByte(4, index,rspMsg)-4, 32, rspMsg.length);
            // skip address length field, address, port and type
            index=index+DeviceAddressLen+4+4+4;
            OwnerNameLen=boundLen(DataConvUtil.extractByte(4,index,rspMsg)-4, index+4, rspMsg.length);
            index=32;
            DeviceAddr=getString(index,DeviceAddressLen);
            index=index+DeviceAddressLen;
            DevicePort=DataConvUtil.extractByte(4, index,rspMsg);
            index=index+4;
            DeviceType=DataConvUtil.extractByte(4, index,rspMsg);
            // skip type and owner name length field
            index=index+4+4;
            OwnerName=getString(index,OwnerNameLen);
        }
    }

    private static int boundLen(int len, int offset, int size) {
        if (len < 0) {
            return 0;
        }
        return Math.min(len, Math.max(0, size - offset));
    }

    /**
     * Clamps len against what remains after index, then decodes the bytes as UTF-8; it returns
     * null if decoding throws.
     */
    public String getString(int index,int len){
        len = boundLen(len, index, rspMsg.length);
        byte[] c =new byte[len];
        for(int i=0;i<len;i++){
            c[i]=rspMsg[index+i];
        }
        String res = null;
        try {
            res = new String(c,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int getResultCode(){
        return  DataConvUtil.extractByte(4,24,rspMsg);
    }



}
