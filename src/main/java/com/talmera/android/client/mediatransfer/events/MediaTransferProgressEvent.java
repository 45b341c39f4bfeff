/*
 * Immutable snapshot of a move's progress, with the fraction worked out once in the constructor.
 */
package com.talmera.android.client.mediatransfer.events;

/**
 * Posted on the application's event bus after each file of a move: the fraction done (0 to 1)
 * and the files moved out of the total.
 */
public class MediaTransferProgressEvent {
    private final float progress;
    private final int transferred;
    private final int total;

    public MediaTransferProgressEvent(int transferred, int total) {
        this.transferred = transferred;
        this.total = total;
        // With no files to move (total 0) the fraction is 1, so nothing is divided by zero; for
        // example, 3 of 12 files gives 0.25.
        this.progress = (total > 0) ? (float) transferred / total : 1f;
    }

    public float getProgress() {
        return progress;
    }

    public int getTransferred() {
        return transferred;
    }

    public int getTotal() {
        return total;
    }
}
