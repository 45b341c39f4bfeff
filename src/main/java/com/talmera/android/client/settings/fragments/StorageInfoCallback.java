/*
 * Puts a loaded StorageInfo onto the sound quality screen: the song count label, the formatted
 * used and available sizes, and a progress bar set to the used share of used plus available space.
 * A failed request leaves these views as they were.
 */
package com.talmera.android.client.settings.fragments;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class StorageInfoCallback implements RequestListener {
    final SoundQualityFragment fragment;

    StorageInfoCallback(SoundQualityFragment host) {
        super();
        fragment = host;
    }

    @Override
    public void onRequestSuccess(Object object) {
        StorageInfo info = (StorageInfo) object;
        showStorageInfo(info);
    }

    public void showStorageInfo(StorageInfo info) {
        fragment.songTotalText.setText(info.label);
        fragment.spaceUsedText.setText(fragment.formatSpaceText(info.usedBytes));
        fragment.spaceLeftText.setText(fragment.formatSpaceText(info.availableBytes));
        // The ratio is used over total (used plus available). Example: 2 GB used with 8 GB free
        // gives 0.2.
        double totalBytes = info.usedBytes + info.availableBytes;
        // With nothing used and nothing available the total is zero, so the bar is set to 0
        // instead of dividing by zero.
        fragment.storageProgressbar.setProgress(totalBytes > 0 ? (float)(info.usedBytes / totalBytes) : 0f);

    }


    @Override
    public void onRequestFailure(SpiceException requestError) {

    }
}
