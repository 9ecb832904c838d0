/*
 * Single-method callback interface that receives a SwipeMenu and returns nothing.
 */
package com.syderix.youwu.view;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
