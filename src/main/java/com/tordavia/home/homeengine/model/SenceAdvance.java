/*
 * Wraps a Sence record as a scene that can be run through an optional OnExcuteListener. It also
 * sorts scenes into an ActionType by the record's control device type.
 */
package com.tordavia.home.homeengine.model;

import com.tordavia.home.db.model.Sence;
import com.tordavia.home.homeengine.model.event.OnExcuteListener;
import com.tordavia.home.homeengine.model.event.OnPressButtonListener;

import java.io.Serializable;

public class SenceAdvance extends SuperSence implements Serializable{
	public Sence m_sence;
	private static final long serialVersionUID = -6500019886669260832L;
	private OnPressButtonListener onPressButtonListener;
	private OnExcuteListener onExcuteListener;
	public SuperSceneType sceneType;
	
	// the following sence is for sence sence and control preset sence for smart+
	public static final int preset_sence = 2;
	public static final int preset_Open_Light_sence = 49;
	public static final int preset_close_Light_sence= 50;
	public static final int normal_sence = 1;

	public void setOnPressButtonListener(
			OnPressButtonListener onPressButtonListener) {
		this.onPressButtonListener = onPressButtonListener;
	}

	public void pressButton(String status) {
	}

	/**
	 * Passes this scene to the listener; without a listener the call does nothing.
	 */
	public void excuteScene() {
		if (onExcuteListener != null) {
			onExcuteListener.onExcute(this);
		}
	}

	/**
	 * 0x80 gives HD_MOVIE and 0x7f gives BG_MUSIC. Values from 100 to 109 give OPEN, so 105 is
	 * OPEN, and every other value, including 110, gives CLOSE.
	 */
	public static ActionType checkActionType(Sence sence) {
		ActionType type;
		if (sence.getCtrlOrLnglnkDevType() == 0x80) {
			type = ActionType.HD_MOVIE;
		} else if (sence.getCtrlOrLnglnkDevType() == 0x7f) {
			type = ActionType.BG_MUSIC;
		} else if (sence.getCtrlOrLnglnkDevType() >= 100
				&& sence.getCtrlOrLnglnkDevType() < 110) {
			type = ActionType.OPEN;
		} else {
			type = ActionType.CLOSE;
		}
		return type;
	}

	public OnExcuteListener getOnExcuteListener() {
		return onExcuteListener;
	}

	public void setOnExcuteListener(OnExcuteListener onExcuteListener) {
		this.onExcuteListener = onExcuteListener;
	}
}
