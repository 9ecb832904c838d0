/*
 * Base for home devices, holding two optional listeners for subclasses to call: an action listener
 * for outgoing commands and a change listener for state updates.
 */
package com.tordavia.home.homeengine.model;

import com.tordavia.home.db.model.Device;
import com.tordavia.home.homeengine.model.event.OnActionListener;
import com.tordavia.home.homeengine.model.event.OnChangeListener;

public class BaseHomeDevice {

	protected OnChangeListener onChangeListener;
	protected OnActionListener onActionListener;

	/**
	 * The Device argument is neither stored nor read, so null is accepted.
	 */
	public BaseHomeDevice(Device device) {
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	public void setOnActionListener(OnActionListener onActionListener) {
		this.onActionListener = onActionListener;
	}
}
