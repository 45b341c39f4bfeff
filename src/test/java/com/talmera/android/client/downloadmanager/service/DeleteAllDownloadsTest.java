/*
 * Starts from a paid user with album al1 stored and confirms Delete all in the sound quality and
 * downloads settings. It then checks that the files and offline records of all four tracks are
 * gone. It also checks that the album's download row offers to store the album again.
 */
package com.talmera.android.client.downloadmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.views.OptionsMenuDownloadRow;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.android.client.settings.fragments.GeneralSettingsFragment;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 34: Delete all, from the sound quality and downloads settings, removes a downloaded album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeleteAllDownloadsTest extends DownloadHost {

    @Test
    public void deleteAllRemovesTheStoredAlbum() throws Exception {
        server.activateSubscription("us1");
        // Returns only once every track file is non-empty and tr4 is recorded offline, so the
        // deletion below starts from a full album.
        final MainBeatsActivity main = DownloadHost.signInWithAlbumStored();

        // Settings › Sound quality and downloads › Delete all, confirmed.
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        // clickPreference returns the fragment that the sound quality row opens, whose view holds
        // the delete button.
        Fragment sound = SettingsHost.clickPreference(main, settings.getListView(),
                settings.findPreference(settings.getString(R.string.settings_sound_quality)));
        sound.getView().findViewById(R.id.btn_nuke_downloads).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The files and the stored tracks are gone, and the album's menu offers to store it again.
        SignedInHost.waitUntil(() -> !DownloadHost.storedFile("tr1").exists()
                && !TrackQueueManager.isTrackOffline(main, "tr1", false), 10000);
        // The wait watches tr1 alone; then every track is checked with exists(), which, unlike
        // length(), tells a deleted file from an empty one.
        for (String id : DownloadHost.ALBUM_TRACKS) {
            assertFalse(DownloadHost.storedFile(id).exists());
            assertFalse(TrackQueueManager.isTrackOffline(main, id, false));
        }
        OptionsMenuDownloadRow again = DownloadHost.openDownloadRow(DownloadHost.openAlbum(main, "al1"));
        // The row's text is back to the one shown for an album not yet stored.
        assertEquals(main.getString(R.string.make_music_available_offline), DownloadHost.rowText(again));
    }
}
