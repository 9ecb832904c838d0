package com.tordavia.home.homeengine.model;

/**
 *
 * 报警的种类：自动布防,自动撤防
 */
public enum AlarmType {
    AUTO_SET_ALARM,//自动布防
    AUTO_REMOVE_ALARM//自动撤防
}
