/*
 * Callbacks reporting whether an action succeeded and passing a device whose state should be
 * refreshed.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.BaseHomeDevice;

public interface OnActionListener {
    void onExcute(boolean success);
    void onRefreshState(BaseHomeDevice device);
}
