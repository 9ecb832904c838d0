/*
 * A single-method callback whose HttpUpLoad returns a boolean result to its caller.
 */
package com.syderix.youwu.common;

public abstract interface OnHttpUpLoadListener {
	
	public abstract boolean HttpUpLoad();
}
