/*
 * Parses a device-status reply: error code at 24, render count at 28, render location strings as
 * length-value entries from 32, then a camera count and camera entries. startindex is a shared
 * cursor. getLocationOfRender moves it past the render entries, getNumOfCamera reads wherever it
 * stands, and getLocationOfCamera moves it again. They must therefore be called in that order,
 * each only once.
 */
package com.tordavia.home.comm.msg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WifiDevStatusRsp extends MsgHeadReq
{
  private int lenofRender = 0;
  private int lenofCamera = 0;

  /**
   * Starts at the first render entry.
   */
  int startindex=32;
  private byte[] rspMsg;

  public WifiDevStatusRsp(byte[] msg)
  {
    this.rspMsg = msg.clone();
  }

  private int boundedLength(int len, int offset) {
    int available = Math.max(0, this.rspMsg.length - offset);
    return Math.max(0, Math.min(len, available));
  }

  public int getErrorCode()
  {
    return DataConvUtil.extractByte(4, 24, this.rspMsg);
  }

  public int getNumOfRender() {
    return DataConvUtil.extractByte(4, 28, this.rspMsg);
  }

  public ArrayList<Map<String, Object>> getLocationOfRender() {
	int numOfRender=getNumOfRender();
    ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	// Stops early when fewer than 4 bytes remain for the next prefix, so a truncated message
	// yields fewer entries than the count.
	for (int i =1; i < numOfRender+1 && startindex + 4 <= this.rspMsg.length; i++){
	 // The prefix counts its own 4 bytes and is clamped to the bytes present. Prefix 9 gives a
	 // 5-byte string and moves startindex forward by 9.
	 lenofRender = boundedLength(DataConvUtil.extractByte(4, startindex, this.rspMsg) - 4, startindex + 4);
	 byte[] b = new byte[lenofRender];
	 for (int j = 0; j < lenofRender; j++) {
	 b[j] = this.rspMsg[(j + startindex+4)];
	 }
     startindex=startindex+lenofRender+4;
	 // Each map holds the single key "location".
	 Map map = new HashMap();
	 map.put("location", new String(b));
	 list.add(map);
	}
    return list;	
  }
  
  public int getNumOfCamera() {
	return DataConvUtil.extractByte(4, startindex, this.rspMsg);
	}
    public ArrayList<Map<String, Object>> getLocationOfCamera() {
     int numOfCamera=getNumOfCamera();
     // Skips the camera count that getNumOfCamera has just read.
     startindex=startindex+4;
     ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	 for (int i = 1; i < numOfCamera+1 && startindex + 4 <= this.rspMsg.length; i++) {
	 lenofCamera = boundedLength(DataConvUtil.extractByte(4, startindex, this.rspMsg) - 4, startindex + 4);
	 byte[] b = new byte[lenofCamera];
	 for (int j = 0; j < lenofCamera; j++) {
	 b[j] = this.rspMsg[(j + startindex+4)];
	 }
	 startindex=startindex+lenofCamera+4;
	 Map map = new HashMap();
	 map.put("location",new String(b));
	 list.add(map);
	 }
	return list;
    }

}
