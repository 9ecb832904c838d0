package com.syderix.youwu.ezviz;

/**
 * Settings of a live view opened from a stream address: mSoundType 0 = muted, otherwise sound on.
 */
public class RealPlaySquareInfo {
	public int mSoundType = 0;
}
