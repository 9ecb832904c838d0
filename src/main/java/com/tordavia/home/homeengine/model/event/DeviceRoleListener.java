/*
 * Callback with no arguments, signalling that device role information changed.
 */
package com.tordavia.home.homeengine.model.event;

/**
 * 设备角色变化监听
 */
public interface DeviceRoleListener {

    void onDeviceRoleInfochange();
}
