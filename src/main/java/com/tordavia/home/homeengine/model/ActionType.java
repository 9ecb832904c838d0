package com.tordavia.home.homeengine.model;

/**
 * SenceAdvance.checkActionType picks one of these from the scene's device type.
 */
public enum ActionType {
	OPEN, CLOSE,// this two is for open light and close light
	HD_MOVIE, BG_MUSIC// this two is for scene control advance module
}
