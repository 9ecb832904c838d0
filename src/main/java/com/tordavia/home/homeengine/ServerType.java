/*
 * Four server subcategories, with UNKNOWN_SERVER as the last constant.
 */
package com.tordavia.home.homeengine;

/**
 * 服务子类别
 */
public enum ServerType {
    HOME_SERVER, MEDIA_SERVER, RAS_SERVER, UNKNOWN_SERVER
}
