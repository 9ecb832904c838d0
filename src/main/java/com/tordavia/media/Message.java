/*
 * Holds one protocol message and the time it was built. Each part is followed by CRLF and one more
 * CRLF closes the message, so parts a and b give a, CRLF, b, CRLF, CRLF.
 */
package com.tordavia.media;

import java.util.Date;

public class Message {
    String message;
    Date date;

    public Message(String... messages) {
        StringBuilder sb = new StringBuilder();

        for (String msg : messages) {
            sb.append(msg);
            sb.append("\r\n");
        }
        sb.append("\r\n");
        message = sb.toString();
        date = new Date();
    }

    public Message(String msg) {
        message = msg + "\r\n\r\n";
        date = new Date();
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }
}
