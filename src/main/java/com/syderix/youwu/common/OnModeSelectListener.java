/*
 * Pairs onModeSelect, which receives an int, with onModeGet, which returns an int.
 */
package com.syderix.youwu.common;

public interface OnModeSelectListener
{
	void onModeSelect(int selected);
	
	int onModeGet();
}
