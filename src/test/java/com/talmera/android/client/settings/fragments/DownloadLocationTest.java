/*
 * Checks that switching the download location to the SD card moves an album already stored in
 * internal storage onto the card. The card's folder is created and recorded in PreferencesStore
 * before sign-in, as if found on an earlier launch, and the account is made paid. The test then
 * picks the card in the sound quality settings and confirms the dialog. It waits for the stored
 * location to change, then checks each track file on the card and internally, and finally the
 * screen's song count.
 */
package com.talmera.android.client.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.downloadmanager.service.DownloadHost;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Job 34: downloads go to internal storage; with an SD card in the device, the settings' download
 * location moves them to the card, which then holds the stored album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadLocationTest extends DownloadHost {

    @Test
    public void anAlbumStoredInternallyMovesToTheSdCard() throws Exception {
        // An SD card, found on an earlier launch: Robolectric's getExternalFilesDirs lists only the
        // primary volume, so the app's own record of the card's folder stands for the discovery.
        File card = new File(ShadowEnvironment.addExternalDir("sdcard1"), "TalmeRa");
        // mkdirs returns false when the folder already exists, so this assertion also requires a
        // fresh, empty card folder for each run.
        assertTrue(card.mkdirs());
        PreferencesStore.setExternalSdcardPath(card.getAbsolutePath());
        server.activateSubscription("us1");
        final MainBeatsActivity main = DownloadHost.signInWithAlbumStored();

        // Settings › Sound quality and downloads: the location becomes the SD card, confirmed.
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        SoundQualityFragment sound = (SoundQualityFragment) SettingsHost.clickPreference(main, settings.getListView(),
                settings.findPreference(settings.getString(R.string.settings_sound_quality)));
        View root = sound.getView();
        ((Spinner) root.findViewById(R.id.spinner_downloadlocation)).setSelection(1);
        // Running the looper for 500 ms lets the spinner's selection callback show the
        // confirmation dialog before the latest dialog is read. Without it, getLatestDialog could
        // return null or an older dialog.
        SignedInHost.run(500);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The album's files now stand on the card, none internally, and the screen counts them there.
        SignedInHost.waitUntil(() -> PreferencesStore.getStorageFolder() == StorageLocation.OFFLINE_SDCARD, 10000);
        // OfflineStorage must resolve the card location to the very folder recorded before
        // sign-in, not to a path it works out itself.
        assertEquals(card, OfflineStorage.getDirectoryFor(StorageLocation.OFFLINE_SDCARD));
        for (String id : DownloadHost.ALBUM_TRACKS) {
            // Each track is stored under its id with a ".64" suffix. File.length is 0 for a
            // missing file, so this checks both that the file exists and that it is not empty.
            assertTrue(new File(card, id + ".64").length() > 0);
            // storedFile is the internal copy, and its absence shows that the tracks moved rather
            // than being copied.
            assertFalse(DownloadHost.storedFile(id).exists());
        }
        final TextView songs = (TextView) root.findViewById(R.id.tv_song_total);
        // The count is polled because the screen updates it after the move. "4" is the total this
        // test expects for the stored album's tracks.
        SignedInHost.waitUntil(() -> "4".equals(songs.getText().toString()), 5000);
    }
}
