/*
 * Both fields are public strings, null until set.
 */
package com.tordavia.home.homeengine.model;

/**
 * 用于保存修改的一些房间信息，自定义名字，背景等。
 */
public class RoomLocalInfo {
    public String name;//房间名
    public String wallpaper;//房间背景图
}
