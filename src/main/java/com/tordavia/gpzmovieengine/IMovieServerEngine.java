/*
 * Connection contract implemented by MovieServerEngine: start connecting, then poll the result.
 */
package com.tordavia.gpzmovieengine;

public interface IMovieServerEngine {
    void connect();

    boolean isConnect();
}
