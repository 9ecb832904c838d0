/*
 * Both ports start null and are assigned directly by callers.
 */
package com.tordavia.home.homeengine.model;

/**
 * 切换矩阵状态，保存矩阵的输入端口和输出端口。
 *
 */
public class MatrixState {
    public PortInfo inputPort;//矩阵输入的PortInfo
    public PortInfo outputPort;//矩阵输出的PortInfo
}
