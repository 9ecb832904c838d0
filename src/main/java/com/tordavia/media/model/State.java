/*
 * Playback states a media player can be in.
 */
package com.tordavia.media.model;

public enum State {
	Playing, Paused, Stopped, No_Media, Transitioning;
}
