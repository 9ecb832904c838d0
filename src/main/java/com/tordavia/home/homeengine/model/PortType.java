/*
 * These constant names form the prefix of PortInfo.getKey.
 */
package com.tordavia.home.homeengine.model;

/**
 * 矩阵的端口类型。即输入或者输出端
 */
public enum PortType {
    INPUT,OUTPUT
}
