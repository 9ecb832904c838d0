/*
 * Holds the playback state that ProgramDao.parDeviceState reads from a device-state XML reply,
 * with every value kept as text except the current track and subtitle indexes.
 */
package com.tordavia.gpzmovieengine.model;

/**
 * 设备状态查询返回后解析得到的值
 */
public class DeviceState {
	private String STATE;//播放状态
	private String DURATION;//时长
	private String POS;//当前位置
	private String MUTE;//是否静音
	private String VOL;//当前音量
	/**
	 * The track and subtitle start at 0, so a reply without CUR_TRACK or CUR_SUBTITLE reads the
	 * same as index 0.
	 */
	private int CUR_TRACK=0;//当前音轨
	private int CUR_SUBTITLE=0; //当前字幕
	public String getSTATE() {
		return STATE;
	}
	public void setSTATE(String sTATE) {
		STATE = sTATE;
	}
	public String getDURATION() {
		return DURATION;
	}
	public void setDURATION(String dURATION) {
		DURATION = dURATION;
	}
	public String getPOS() {
		return POS;
	}
	public void setPOS(String pOS) {
		POS = pOS;
	}
	public String getMUTE() {
		return MUTE;
	}
	public void setMUTE(String mUTE) {
		MUTE = mUTE;
	}
	public String getVOL() {
		return VOL;
	}
	public void setVOL(String vOL) {
		VOL = vOL;
	}
	public int getCUR_TRACK() {
		return CUR_TRACK;
	}
	public void setCUR_TRACK(int cUR_TRACK) {
		CUR_TRACK = cUR_TRACK;
	}
	public int getCUR_SUBTITLE() {
		return CUR_SUBTITLE;
	}
	public void setCUR_SUBTITLE(int cUR_SUBTITLE) {
		CUR_SUBTITLE = cUR_SUBTITLE;
	}
}
