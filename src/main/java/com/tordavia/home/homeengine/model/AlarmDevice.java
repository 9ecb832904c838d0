/*
 * Alarm on/off device with two paths: switchAlarm stores a requested flag and sends it to the
 * action listener, while setFlag and updateStatusByStatusQureyRsp store a reported flag and notify
 * the change listener.
 */
package com.tordavia.home.homeengine.model;

public class AlarmDevice extends BaseHomeDevice {

	boolean flag;

	public AlarmDevice() {
		super(null);
	}

	public void switchAlarm(boolean flag) {
		this.flag = flag;
		if (onActionListener != null) {
			onActionListener.onExcute(flag);
		}
	}

	public void refreashState() {
		if (onActionListener != null) {
			onActionListener.onRefreshState(this);
		}
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
		if (onChangeListener != null) {
			onChangeListener.onChange(this);
		}
	}

	public boolean isFlag() {
		return flag;
	}

	/**
	 * 根据状态引擎返回的状态改变当前的状态
	 */
	public void updateStatusByStatusQureyRsp(boolean flag) {
		setFlag(flag);
	}
}
