/*
 * Parses a copied record reply. Floor, location and device address come first as length-prefixed
 * strings from offset 28, followed by port, type, a code count and 8-byte code entries. The
 * constructor derives each clamped length in turn, because every later offset depends on the
 * earlier ones, and then caps the count by the bytes left.
 */
package com.tordavia.home.comm.msg;

/**
 * App由普通用户端发送记录查询的请求的响应
 */
public class RecordQueryRsp {
    private byte[] rspMsg;
    private int lenFloor;
    private int lenLocation;
    private int lenDeviceAddr;
    private int total;

    public RecordQueryRsp(byte[] msg){
        this.rspMsg = msg.clone();
        lenFloor = boundLen(DataConvUtil.extractByte(4,28,msg)-4, 32, rspMsg.length);
        lenLocation = boundLen(DataConvUtil.extractByte(4,lenFloor+32,msg)-4, lenFloor+36, rspMsg.length);
        lenDeviceAddr = boundLen(DataConvUtil.extractByte(4,lenFloor+36+lenLocation,msg)-4, lenFloor+40+lenLocation, rspMsg.length);
        // Entries start at 52 plus the three lengths; for example, with 10 bytes left after that
        // maxTotal is 1, so a claimed count of 3 becomes 1 and a negative count becomes 0.
        int maxTotal = Math.max(0, rspMsg.length - (52+lenLocation+lenDeviceAddr+lenFloor)) / 8;
        // getAnnexCodeTotal reads at an offset built from the three lengths, so it must run after
        // they are set.
        total = Math.max(0, Math.min(getAnnexCodeTotal(), maxTotal));
    }

    private static int boundLen(int len, int offset, int size) {
        if (len < 0) {
            return 0;
        }
        return Math.min(len, Math.max(0, size - offset));
    }

    /**
     * 获取楼层
     */
    public String getFloor(){
        byte[] b = new byte[lenFloor];
        for(int i=0;i<lenFloor;i++){
            b[i] = rspMsg[i+32];
        }
        // Decoded with the platform default charset, as getLocation is.
        String floor = new String(b);
        return floor;
    }

    public int getResultCode(){
        return  DataConvUtil.extractByte(4,24,rspMsg);
    }

    /**
     * 获取地址
     */
    public String getLocation(){
        byte[] b = new byte[lenLocation];
        for(int i=0;i<lenLocation;i++){
            b[i] = rspMsg[lenFloor+36+i];
        }
        String location = new String(b);
        return location;
    }

    /**
     * 获取btn地址
     */
    public String getAddr(){
        int      n=0;
        StringBuilder sbuild=new StringBuilder();
        while(n<lenDeviceAddr) {
            sbuild.append((char)rspMsg[40+lenLocation+n+lenFloor]);
            n++;
        }
        return sbuild.toString();
    }

    /**
     * 获取btn端口号
     */
    public int getPort(){
        return DataConvUtil.extractByte(4, 40+lenLocation+lenDeviceAddr+lenFloor,rspMsg);
    }

    /**
     * 获取btn设备类型
     */
    public int getDeviceType(){
        return DataConvUtil.extractByte(4, 44+lenLocation+lenDeviceAddr+lenFloor,rspMsg);
    }

    /**
     * 获取btn串码总数
     */
    private int getAnnexCodeTotal(){
        return DataConvUtil.extractByte(4, 48+lenLocation+lenDeviceAddr+lenFloor,rspMsg);
    }

    /**
     * 获取btn所有串码
     */
    public Integer[] getAttachCode(){

        // Returns [count, first int, second int, ...]: slot 0 holds total and each entry fills two
        // slots, so a total of 2 gives 5 slots.
        Integer[] result = new Integer[total*2+1];
        result[0] = total;
        for(int i=0;i<total;i++){
            result[i*2+1] = DataConvUtil.extractByte(4,52+lenLocation+lenDeviceAddr+lenFloor+i*8,rspMsg);
            result[i*2+2] = DataConvUtil.extractByte(4,56+lenLocation+lenDeviceAddr+lenFloor+i*8,rspMsg);
        }
        return result;
    }
}
