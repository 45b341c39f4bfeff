/*
 * Handles taps on an options row's offline checkbox by flipping its selected state, then either
 * queuing the row's music object for download or removing it. Selecting checks SD-card storage,
 * notifies the row's listener, shows the queued state and hands the object to the activity's
 * DownloadManagerService. Deselecting clears the queued flag and removes the download. The row's
 * parentActivity must be a BaseActivity, or the handler throws.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.model.DialogHelper;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

class OfflineCheckClickListener implements View.OnClickListener {
    final OptionsMenuDownloadRow row;

    OfflineCheckClickListener(OptionsMenuDownloadRow downloadRow) {
        row = downloadRow;
    }

    @Override
    public void onClick(View v) {
        // Logs the state the view is about to take, read before the toggle below.
        com.talmera.android.client.common.util.AppLog.log(false, OptionsMenuDownloadRow.logTag, (new StringBuilder()).append("OfflineCheckChangedListener - onClick: ").append(!v.isSelected()).toString());
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            row.downloadCheckbox.setContentDescription(row.getContext().getString(R.string.remove_offline));
            // When offline storage is set to the SD card and the card is unavailable, a dialog
            // reports this and nothing is queued.
            if (com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore.getStorageFolder() == com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation.OFFLINE_SDCARD && !com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage.isSdCardAvailable()) {
                Context context = row.getContext();
                (new DialogHelper(context)).createDialog(context.getString(R.string.error_mediatransfer_nosdcard_title), context.getString(R.string.error_mediatransfer_nosdcard_text), context.getString(R.string.settings_mediatransfer_ok_text), null).show();
                return;
            }

            row.isQueued = true;

            if (row.parentActivity instanceof BaseActivity) {

                if (row.downloadRowListener != null) {
                    row.downloadRowListener.onStart();
                }

                Log.d(OptionsMenuDownloadRow.logTag, "Calling add to downloads.");
                row.showQueued();
                DownloadManagerService downloadManagerService = ((BaseActivity) row.parentActivity).downloadManagerService;

                // Playlists go to addTrackGroup cast as Playlist, and other track groups in the
                // library fragment go to addAlbum. The remaining groups use addTrackGroup, a
                // single track uses addTrack, and anything else is only logged.
                if (row.isTrackGroup()) {
                    if (row.isPlaylist()) {
                        downloadManagerService.addTrackGroup((Playlist) row.musicObject);
                    } else if (row.libraryFragment) {
                        downloadManagerService.addAlbum((Album) row.musicObject);
                    } else {
                        downloadManagerService.addTrackGroup((TrackGroup) row.musicObject);
                    }
                } else if (row.isTrack()) {
                    downloadManagerService.addTrack((Track) row.musicObject);
                } else {
                    Log.e(OptionsMenuDownloadRow.logTag, "Daisy Object isn't a Track or TrackGroup.");
                }
                // 8 is View.GONE, so the checkbox disappears once queuing starts.
                v.setVisibility(8);

            } else {
                throw new RuntimeException("Any visual class should have a base parent that extends from BaseActivity.");
            }
        } else {
            if (row.parentActivity instanceof BaseActivity) {
                Log.d(OptionsMenuDownloadRow.logTag, "Calling remove from downloads.");
                row.isQueued = false;
                // Clearing isQueued first makes the row's pause/resume clicks do nothing from now
                // on.
                row.removeDownload(true);
                row.downloadCheckbox.setContentDescription(row.getContext().getString(R.string.make_music_available_offline));
            } else {
                throw new RuntimeException("Any visual class should have a base parent that extends from BaseActivity.");
            }
        }
    }
}
