/*
 * Holds the latest playback status of a remote media device and reports changes to one registered
 * MediaPlayStateChangeListener. updateState turns a DeviceState into calls on the setters, and
 * each setter calls the matching listener method, most of them only when the new value differs
 * from the stored one. Times are kept as colon-separated strings, which getCurTime and
 * getTotalTime convert to seconds. The listener must be set before updateState or any setter runs,
 * because the setters call it directly.
 */
package com.syderix.youwu.model;

import com.tordavia.media.model.DeviceState;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.State;
import com.tordavia.media.model.Subtitle;
import com.tordavia.media.model.Track;

import java.util.List;

public class MediaPlayState {
	/**
	 * Null until the first setPlayState; enum values are compared by identity there.
	 */
	State playState;
	/**
	 * Both time strings start at "00:00:00", so a first device report of that same value fires no
	 * change callback, and parsing before any update gives 0.
	 */
	String totalTimeString = "00:00:00";
	String curTimeString = "00:00:00";
	int totalTime;
	int curTime;
	boolean mute;
	int vol;
	int curTrack;
	int curSubtitle;
	Program curProgram;
	MediaPlayStateChangeListener stateChangeListener;
	List<Track> trackList;
	List<Subtitle> subtitleList;
	
	/**
	 * A null report is ignored. Any state text other than the four listed, for example "unknown",
	 * becomes No_Media.
	 */
	public void updateState(DeviceState ds){
		if(ds!=null){
			if(ds.getState().equals("playing")){
				setPlayState(State.Playing);
			}else if(ds.getState().equals("paused")){
				setPlayState(State.Paused);
			}else if(ds.getState().equals("stopped")){
				setPlayState(State.Stopped);
			}else if(ds.getState().equals("transitioning")){
				setPlayState(State.Transitioning);
			}else{
				setPlayState(State.No_Media);
			}
			
			// Each setter below compares and notifies on its own, so one report can fire several
			// callbacks, in this order.
			setTotalTimeString(ds.getDuration());
			setCurTimeString(ds.getPos());
			setMute(ds.isMute());
			setVol(ds.getVol());
			setCurTrack(ds.getCurTrack());
			setCurSubtitle(ds.getCurSubtitle());
		}
	}
	
	/**
	 * Splits "hh:mm:ss" into seconds, for example "01:02:03" gives 3600+120+3 = 3723, and caches
	 * it in curTime. If the string does not have exactly three parts, the last cached value is
	 * returned instead. Non-numeric parts make Integer.parseInt throw NumberFormatException.
	 */
	public int getCurTime(){
		int time = 0;
		if(curTimeString!=null){
			String[] strPos = curTimeString.split(":");
			if(strPos.length==3){
				int hh = Integer.parseInt(strPos[0])*60*60;
				int mm = Integer.parseInt(strPos[1])*60;
				int ss = Integer.parseInt(strPos[2]);
				curTime = hh+mm+ss;
			}
			time = curTime;
		}
		return time;
	}
	
	/**
	 * Same conversion as getCurTime, applied to the duration string and cached in totalTime.
	 */
	public int getTotalTime(){
		int time = 0;
		if(totalTimeString!=null){
			String[] strDur = totalTimeString.split(":");
			if(strDur.length==3){
				int hh = Integer.parseInt(strDur[0])*60*60;
				int mm = Integer.parseInt(strDur[1])*60;
				int ss = Integer.parseInt(strDur[2]);
				totalTime = hh+mm+ss;
			}
			time = totalTime;
		}
		return time;
	}
	
	
	
	public List<Track> getTrackList() {
		return trackList;
	}

	public void setTrackList(List<Track> trackList) {
		this.trackList = trackList;
	}

	public List<Subtitle> getSubtitleList() {
		return subtitleList;
	}

	public void setSubtitleList(List<Subtitle> subtitleList) {
		this.subtitleList = subtitleList;
	}

	public int getCurTrack() {
		return curTrack;
	}

	/**
	 * Notifies on every call, even when the index is unchanged, and before the field is stored, so
	 * getCurTrack inside the callback still returns the old index.
	 */
	public void setCurTrack(int curTrack) {
		stateChangeListener.curTrackChange(curTrack);
		this.curTrack = curTrack;
	}

	public int getCurSubtitle() {
		return curSubtitle;
	}

	public void setCurSubtitle(int curSubtitle) {
		stateChangeListener.curSubtitleChange(curSubtitle);
		this.curSubtitle = curSubtitle;
	}

	public Program getCurProgram() {
		return curProgram;
	}

	public void setCurProgram(Program curProgram) {
		stateChangeListener.programChange(curProgram);
		this.curProgram = curProgram;
	}

	public State getPlayState() {
		return playState;
	}

	/**
	 * The listener runs before the field is updated, so getPlayState called inside playStateChange
	 * still returns the previous state.
	 */
	public void setPlayState(State playState) {
		if(playState!=this.playState){
			stateChangeListener.playStateChange(playState);
		}
		this.playState = playState;
	}

	public String getTotalTimeString() {
		return totalTimeString;
	}

	public void setTotalTimeString(String totalTime) {
		if(!totalTime.equals(this.totalTimeString)){
			stateChangeListener.totalTimeChange(totalTime);
		}
		this.totalTimeString = totalTime;
	}

	public String getCurTimeString() {
		return curTimeString;
	}

	/**
	 * Unlike the other setters, this one stores the value only when it changed, and does so before
	 * notifying.
	 */
	public void setCurTimeString(String curTime) {
		if(!curTime.equals(this.curTimeString)){
			this.curTimeString = curTime;
			stateChangeListener.curTimeChange(curTime);
		}
		
	}

	public boolean isMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		if(this.mute!=mute){
			stateChangeListener.muteChange(mute);
		}
		this.mute = mute;
	}

	public int getVol() {
		return vol;
	}

	public void setVol(int vol) {
		if(this.vol!=vol){
			stateChangeListener.volChange(vol);
		}
		this.vol = vol;
	}

	public void setStateChangeListener(MediaPlayStateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	/**
	 * Replaces the program without firing programChange; it always fires programInfoUpdate
	 * instead, even for the same program.
	 */
	public void updateProgramInfo(Program pro){//刷新播放信息
		this.curProgram = pro;
		stateChangeListener.programInfoUpdate(pro);
	}

}
