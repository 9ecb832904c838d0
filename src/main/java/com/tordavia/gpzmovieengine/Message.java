/*
 * Builds the text of one outgoing request: each line ends in CRLF and one more CRLF closes the
 * request, with the build time kept alongside.
 */
package com.tordavia.gpzmovieengine;

import java.util.Date;

public class Message {
    String message;
    Date date;

    /**
     * Example: ("a", "b") gives "a\r\nb\r\n\r\n"; the trailing blank line is what marks the end of
     * a request.
     */
    public Message(String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String item : msgs) {
            sb.append(item);
            sb.append("\r\n");
        }
        sb.append("\r\n");
        this.message = sb.toString();
        this.date = new Date();
    }

    /**
     * A single argument selects this overload, whose text matches what the varargs form produces
     * for that one line.
     */
    public Message(String msg) {
        this.message = msg + "\r\n\r\n";
        this.date = new Date();
    }

    public String getMessage() {
        return this.message;
    }

    public Date getDate() {
        return this.date;
    }
}
