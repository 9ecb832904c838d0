/*
 * Minimal engine contract: start a connection, then query its state.
 */
package com.tordavia.ezvizcloud;

public interface IEzvizcloudEngine {
    void connect();

    boolean isConnect();
}
