/*
 * Carries a matched request bound to the listener's onMessageReceive.
 */
package com.tordavia.media;

public class MessageEventArg {
    public MessageBound messageBound;
    public String message;
}
