/*
 * Single callback passing the BaseHomeDevice that changed.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.BaseHomeDevice;

public interface OnChangeListener {
    void onChange(BaseHomeDevice device);
}
