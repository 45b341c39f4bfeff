/*
 * The outcome of one move, where a null error means success, so isSuccess and getError can never
 * disagree.
 */
package com.talmera.android.client.mediatransfer.events;

/**
 * Posted on the application's event bus when a move ends: success, or the error that stopped it.
 */
public class MediaTransferResultEvent {
    private final MediaTransferError error;

    /**
     * @param error null when the move succeeded
     */
    public MediaTransferResultEvent(MediaTransferError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public MediaTransferError getError() {
        return error;
    }
}
