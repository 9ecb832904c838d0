/*
 * Device kinds offered for adding, each holding a string resource for its label.
 */
package com.syderix.youwu.ezviz;

import com.syderix.youwu.R;

public enum DeviceCategory {
	IP_CAMERA(R.string.add_device);

	private int textResId;

	DeviceCategory(int textResId) {
		this.textResId = textResId;
	}

	public int getTextResId() {
		return textResId;
	}
}
