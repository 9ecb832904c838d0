/*
 * One named matrix port, addressed by type and number.
 */
package com.tordavia.home.homeengine.model;

/**
 * 矩阵的端口信息。
 * 端口类型和端口号拼接成key，用于查询，设置等
 */
public class PortInfo {
    public PortType type;
    public int port;
    public String portName;

    public PortInfo(String portName, int port, PortType type) {
        this.type = type;
        this.port = port;
        this.portName = portName;
    }

    /**
     * Example: an INPUT port numbered 3 gives "INPUT3". A null type throws.
     */
    public String getKey() {
        return type.toString() + port;
    }
}
