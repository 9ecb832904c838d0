/*
 * Single callback receiving the PortInfo of an input port that changed.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.PortInfo;

/**
 * 输入型设备监听
 */
public interface InputPortChangeListener {
    void onInputPortChange(PortInfo port);
}
