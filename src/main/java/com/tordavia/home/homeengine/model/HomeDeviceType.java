/*
 * Home device type enum; ALARM is its only constant.
 */
package com.tordavia.home.homeengine.model;

public enum HomeDeviceType {
    ALARM
}
