/*
 * Adds to the code from CodeResponse a top-level message and a nested data block with a header and
 * its own message; the two message fields are separate, so a response may fill one and not the
 * other.
 */
package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;

/**
 * A code with a message, as sent for errors and by some calls that change data:
 * {"code":"...","message":"...","data":{"header":"...","message":"..."}}.
 */
public class CodeMessageResponse extends CodeResponse {

    @Key
    private String message;

    @Key
    private MessageData data;

    public String getMessage() {
        return message;
    }

    public MessageData getData() {
        return data;
    }

    /**
     * The title and text of a message meant for the user.
     */
    public static class MessageData {

        @Key
        private String header;

        @Key
        private String message;

        public String getHeader() {
            return header;
        }

        public String getMessage() {
            return message;
        }
    }
}
