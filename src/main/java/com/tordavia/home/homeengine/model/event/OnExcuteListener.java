/*
 * Single callback, onExcute, receiving a SenceAdvance.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.SenceAdvance;

public interface OnExcuteListener {
	void onExcute(SenceAdvance sa);
}
