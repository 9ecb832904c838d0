/*
 * Callbacks that MediaPlayState invokes as its fields change, carrying the new state, time string,
 * mute flag, volume, program, or track or subtitle index.
 */
package com.syderix.youwu.model;

import com.tordavia.media.model.Program;
import com.tordavia.media.model.State;

public interface MediaPlayStateChangeListener {
	public void playStateChange(State state);
	public void totalTimeChange(String totalTime);
	public void curTimeChange(String curTime);
	public void programChange(Program pro);
	public void muteChange(boolean isMute);
	public void volChange(int vol);
	public void programInfoUpdate(Program pro);
	public void curTrackChange(int index);
	public void curSubtitleChange(int index);
}
