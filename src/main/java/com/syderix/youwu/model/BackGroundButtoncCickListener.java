/*
 * Callback receiving the list position of a clicked background button.
 */
package com.syderix.youwu.model;

public interface BackGroundButtoncCickListener {
	public void  ButtoncCick(int position);
}
