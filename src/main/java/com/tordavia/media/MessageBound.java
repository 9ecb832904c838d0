/*
 * Pairs one request with its reply: a unique id from a shared atomic counter, the request type and
 * text, the reply text, a transfer state, and an object that reply resolvers may fill. The id
 * string is the key MediaServerEngine uses to match replies.
 */
package com.tordavia.media;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageBound {
    /**
     * Starts at 1000000000, so the first id is 1000000001 and ids stay ten digits long.
     */
    static AtomicInteger ai = new AtomicInteger();
    static {
        ai.set(1000000000);
    }
    String prgType;
    int messageId;
    MessageType messageType;
    Message sendMessage;
    Message receiveMessage;
    TransferState transferState;
    Object object;

    public String getPrgType() {
        return prgType;
    }

    public void setPrgType(String prgType) {
        this.prgType = prgType;
    }

    public MessageBound() {
        int prev, id;
        // Retries when another thread moved the counter between get and compareAndSet, so
        // concurrent constructions never share an id until the counter wraps.
        do {
            prev = ai.get();
            id = prev + 1;
            // wrap the id back to the start value before it nears Integer.MAX_VALUE
            if(id>2147483637){
                id=1000000000;
            }
        } while (!ai.compareAndSet(prev, id));
        messageId = id;
        // Stays Waiting until a reply sets it.
        this.transferState = TransferState.Waiting;
    }

    public String getMessageId() {
        return Integer.toString(messageId);
    }

    public String getMessageIdCommand() {
        return Integer.toString(messageId);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public TransferState getTransferState() {
        return transferState;
    }

    public void setTransferState(TransferState transferState) {
        this.transferState = transferState;
    }

    public Message getSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(Message sendMessage) {
        this.sendMessage = sendMessage;
    }

    public Message getReceiveMessage() {
        return receiveMessage;
    }

    public void setReceiveMessage(Message receiveMessage) {
        this.receiveMessage = receiveMessage;
    }

    public Integer getMessageIdInteger() {
        return messageId;
    }
}
