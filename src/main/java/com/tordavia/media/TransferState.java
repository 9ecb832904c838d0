/*
 * Reply outcome on a MessageBound: Waiting until answered, and only OK gets resolved.
 */
package com.tordavia.media;

public enum TransferState {
    OK, TimeOut, Error, Waiting,Illegal,Busy,Miss
}
