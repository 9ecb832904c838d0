/*
 * Single callback receiving a Room when the open-scene information arrives.
 */
package com.tordavia.home.homeengine.model.event;

import com.tordavia.home.homeengine.model.Room;

/**
 * 网关为客户端推送当前开启的情景模式ID
 */
public interface OpeningSceneQueryListener {
    void onOpeningSceneQuery(Room room);
}
