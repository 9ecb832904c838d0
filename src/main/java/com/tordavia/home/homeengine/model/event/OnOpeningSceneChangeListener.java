/*
 * Callback receiving the Room whose currently open scene changed.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.Room;

/**
 * 当前开启的情景模式发生变化时会触发该事件
 */
public interface OnOpeningSceneChangeListener{
    void onOpeningSceneChangeListener(Room room);
}
