/*
 * Lets other code stop a running move by raising MediaTransferService's static cancelled flag,
 * which the worker checks before each file.
 */
package com.talmera.android.client.mediatransfer.service;

import android.content.Context;

/**
 * Controls the running move of the offline music from outside it.
 */
public class MediaTransferContext {
    public MediaTransferContext(Context context) {
    }

    /**
     * Stops the running move after the file being copied; the move then reports CANCELLED and the
     * storage location stays as it was.
     */
    public void cancel() {
        // The flag is volatile, so the worker thread sees this write; the next startTransfer
        // clears it again.
        MediaTransferService.cancelled = true;
    }
}
