/*
 * Serializable bean for one monitoring stream: device address and port, a guid and stream id,
 * server and link types, the RTSP link and a file name. Fields are stored as given and are never
 * checked or parsed.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

/**
 * 监控实体类
 * 
 */
public class Monitor implements Serializable {
	/**
	 * Fixed at 1; changing it makes previously serialized monitors unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String deviceAddr;
	/**
	 * The port is a String here, while Device keeps DevicePort as an int, so values passed between
	 * the two need converting.
	 */
	private String devicePort;
	private String guid;
	private String streamID;
	
	// / <summary>
	// / 服务器类型
	// / </summary>
	private int srvType;
	// / <summary>
	// / 链接文件类型
	// / </summary>
	private int rtspLinkType;
	// / <summary>
	// / RtspLink
	// / </summary>
	private String rtspLink;
	// / <summary>
	// / 记录文件名称
	// / </summary>
	private String rtspFileName;
	
	public String getDeviceAddr() {
		return deviceAddr;
	}
	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}
	public String getDevicePort() {
		return devicePort;
	}
	public void setDevicePort(String devicePort) {
		this.devicePort = devicePort;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getStreamID() {
		return streamID;
	}
	public void setStreamID(String streamID) {
		this.streamID = streamID;
	}
	public int getSrvType() {
		return srvType;
	}
	public void setSrvType(int srvType) {
		this.srvType = srvType;
	}
	public int getRtspLinkType() {
		return rtspLinkType;
	}
	public void setRtspLinkType(int rtspLinkType) {
		this.rtspLinkType = rtspLinkType;
	}
	public String getRtspLink() {
		return rtspLink;
	}
	public void setRtspLink(String rtspLink) {
		this.rtspLink = rtspLink;
	}
	public String getRtspFileName() {
		return rtspFileName;
	}
	public void setRtspFileName(String rtspFileName) {
		this.rtspFileName = rtspFileName;
	}

	
}
