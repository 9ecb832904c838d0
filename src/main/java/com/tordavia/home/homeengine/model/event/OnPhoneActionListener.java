/*
 * Interface for setting an AlarmPhone and for refreshing status; neither method returns a value.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.AlarmPhone;

public interface OnPhoneActionListener {
	
	void setPhone(AlarmPhone phone);
	void refreshStatus();
}
