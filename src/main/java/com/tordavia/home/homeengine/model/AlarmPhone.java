/*
 * Holds two alarm phone numbers and two email addresses, and routes updates through two optional
 * listeners. changePhone stores all four values and hands the whole object to the action
 * listener's setPhone, while refresh asks that listener for the current status. The email setters
 * store one value and tell the change listener only. Each call checks its listener for null;
 * without one, it just updates the fields.
 */
package com.tordavia.home.homeengine.model;

import com.tordavia.home.homeengine.model.event.OnPhoneActionListener;
import com.tordavia.home.homeengine.model.event.OnPhoneChangeListener;

public class AlarmPhone {
	OnPhoneActionListener onPhoneActionListener;
	OnPhoneChangeListener onPhoneChangeListener;

	String phone1 = "";
	String phone2 = "";
	String email1 = "";
	String email2 = "";

	public void setOnPhoneActionListener(
			OnPhoneActionListener onPhoneActionListener) {
		this.onPhoneActionListener = onPhoneActionListener;
	}

	public void setOnPhoneChangeListener(
			OnPhoneChangeListener onPhoneChangeListener) {
		this.onPhoneChangeListener = onPhoneChangeListener;
	}

	public void refresh() {
		if (onPhoneActionListener != null) {
			onPhoneActionListener.refreshStatus();
		}
	}

	/**
	 * Notifies only the action listener; the change listener is not told about these values.
	 */
	public void changePhone(String phone1, String phone2, String email1,
			String email2) {
		this.phone1 = phone1;
		this.phone2 = phone2;
		this.email1 = email1;
		this.email2 = email2;
		if (onPhoneActionListener != null) {
			onPhoneActionListener.setPhone(this);
		}
	}

	public String getemail1() {
		return email1;
	}

	public void setemail1(String email1) {
		this.email1 = email1;
		if (onPhoneChangeListener != null) {
			onPhoneChangeListener.onChange(this);
		}
	}

	public String getemail2() {
		return email2;
	}

	public void setemail2(String email2) {
		this.email2 = email2;
		if (onPhoneChangeListener != null) {
			onPhoneChangeListener.onChange(this);
		}
	}
}
