/*
 * Callback receiving a SenceAdvance and the string code of a pressed button.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.SenceAdvance;

public interface OnPressButtonListener {
	void pressButton(SenceAdvance sa,String code);
}
