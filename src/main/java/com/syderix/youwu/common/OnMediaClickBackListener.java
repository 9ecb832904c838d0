/*
 * A single-method callback, onBackToMain, that takes no arguments and returns nothing.
 */
package com.syderix.youwu.common;

public interface OnMediaClickBackListener
{
	void onBackToMain();
}
