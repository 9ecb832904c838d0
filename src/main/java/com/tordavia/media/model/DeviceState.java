/*
 * A mutable holder for the state one player reports. state, duration and pos are kept as text, so
 * a caller parses a position or duration itself. mute, vol, curTrack and curSubtitle are typed,
 * and any field that is never set keeps null, false or 0.
 */
package com.tordavia.media.model;

/**
 * A player's state from a state reply.
 */
public class DeviceState {
	/**
	 * These fields are package-private, so any class in this package can read or write them
	 * without going through the accessors.
	 */
	String state;
	String duration;
	String pos;
	boolean mute;
	int vol;
	int curTrack;
	int curSubtitle;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public boolean isMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public int getVol() {
		return vol;
	}

	public void setVol(int vol) {
		this.vol = vol;
	}

	public int getCurTrack() {
		return curTrack;
	}

	public void setCurTrack(int curTrack) {
		this.curTrack = curTrack;
	}

	public int getCurSubtitle() {
		return curSubtitle;
	}

	public void setCurSubtitle(int curSubtitle) {
		this.curSubtitle = curSubtitle;
	}
}
