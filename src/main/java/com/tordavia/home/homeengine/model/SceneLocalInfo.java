/*
 * Fields default to null and false until set.
 */
package com.tordavia.home.homeengine.model;

/**
 * 用于保存修改的一些情景信息。
 */
public class SceneLocalInfo {
    public String key;//情景对应的key
    public boolean preset;//是否是预置情景
}
