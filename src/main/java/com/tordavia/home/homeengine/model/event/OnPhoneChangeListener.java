/*
 * Single callback passing the AlarmPhone that changed.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.AlarmPhone;

public interface OnPhoneChangeListener {
   void onChange(AlarmPhone phone);
}
