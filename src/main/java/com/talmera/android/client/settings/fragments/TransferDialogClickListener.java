/*
 * Acts on the confirmation of a change of download location. With no offline songs, it only
 * switches the storage-folder preference and refreshes the space display. Otherwise it turns on
 * the fragment's transfer UI and starts a MediaTransferService transfer, naming source and
 * destination in the extras. It reaches SoundQualityFragment through the fragment field of its
 * DownloadLocationListener host.
 */
package com.talmera.android.client.settings.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.mediatransfer.service.MediaTransferService;
import com.talmera.android.client.settings.fragments.SoundQualityFragment.DownloadLocationListener;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

class TransferDialogClickListener implements DialogInterface.OnClickListener {

    final DownloadLocationListener host;
    private int transferDirection;

    /**
     * tdir selects the direction that the switch in onClick acts on.
     */
    public TransferDialogClickListener(DownloadLocationListener host, int tdir) {
        this.host = host;
        transferDirection = tdir;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String destinationLocation = null;

        String sourceLocation = null;
        MediaTransferService mediaTransferService = new MediaTransferService(BeatsApplication.getAppContext());
        Bundle extras = null;

        // 0 moves the offline files to internal storage, 1 moves them to the SD card
        switch (transferDirection) {
            case 0:
                // With zero songs there is nothing to move, so only the preference changes and the
                // transfer UI is never switched on.
                if (host.fragment.getSongCount() <= 0)  {
                    // No offline songs, just switch the PreferenceSource!
                    PreferencesStore.setStorageFolder(StorageLocation.OFFLINE_INTERNAL);
                    host.fragment.updateSpaceUsed();
                    return;
                }
                // The extras carry the enum constant names as strings, and the source is always
                // the other location.
                destinationLocation = StorageLocation.OFFLINE_INTERNAL.name();
                sourceLocation = StorageLocation.OFFLINE_SDCARD.name();
                break;

            case 1:
                if (host.fragment.getSongCount() <= 0)  {
                    // No offline songs, just switch the PreferenceSource!
                    PreferencesStore.setStorageFolder(StorageLocation.OFFLINE_SDCARD);
                    host.fragment.updateSpaceUsed();
                    return;
                }
                destinationLocation = StorageLocation.OFFLINE_SDCARD.name();
                sourceLocation = StorageLocation.OFFLINE_INTERNAL.name();
                break;

        }
        // A direction other than 0 or 1 leaves destinationLocation null, so the transfer UI is
        // switched on here but the block below starts nothing.
        host.fragment.updateMediaTransferUi(true);
        if (null != destinationLocation) {
            extras = new Bundle();
            extras.putString("destinationLocation", destinationLocation);
            extras.putString("sourceLocation", sourceLocation);

            extras.putString("media_transfer_event",
                    "value_start_transfer");

            mediaTransferService.startTransfer(extras);
        }
    }
}
