/*
 * The reasons a move of offline music can stop, each carrying string resource ids for the title
 * and message of its report. MediaTransferService returns CANCELLED when it sees the cancel flag,
 * and FAILED otherwise. The chosen value reaches subscribers through MediaTransferResultEvent.
 */
package com.talmera.android.client.mediatransfer.events;

import com.talmera.android.client.R;

/**
 * Why a move of the offline music between internal memory and the sdcard stopped, with the
 * title and message of the dialog that reports it.
 */
public enum MediaTransferError {
    /**
     * The user cancelled the move; no dialog is shown for it.
     */
    CANCELLED(R.string.error_mediatransfer_failed_title, R.string.error_mediatransfer_failed_text),
    /**
     * A folder could not be found or a file could not be copied.
     */
    FAILED(R.string.error_mediatransfer_failed_title, R.string.error_mediatransfer_failed_text);

    /**
     * Android string resource ids, fixed per constant and returned unchanged by getTitleRes and
     * getMessageRes.
     */
    private final int titleRes;
    private final int messageRes;

    MediaTransferError(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
