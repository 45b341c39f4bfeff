/*
 * Covers the sound quality and downloads screen. One downloaded song is put in place by writing a
 * file straight into the internal offline folder before the screen opens. The test then checks
 * that the stream and download quality spinners store their choices in AppPreferences. It also
 * checks that the screen shows one song and its space figures in GB, and that Delete all, once
 * confirmed, brings the count to zero.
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

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.downloadmanager.service.DownloadHost;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings › Sound quality and downloads: the quality choices are stored, the storage shows the
 * downloaded songs, and Delete all removes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SoundQualityFragmentTest extends DownloadHost {

    @Test
    public void storesQualitiesShowsStorageAndDeletesAll() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        // A downloaded song in the offline folder.
        try (FileOutputStream out = new FileOutputStream(new File(OfflineStorage.getInternalDirectory(), "tr1"))) {
            // The file is 4096 zero bytes named tr1. Its content is irrelevant because the screen
            // only counts the files.
            out.write(new byte[4096]);
        }

        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        SoundQualityFragment sound = (SoundQualityFragment) SettingsHost.clickPreference(main,
                settings.getListView(), GeneralSettingsFragmentTest.preference(settings, R.string.settings_sound_quality));
        // This second of looper time lets the screen fill in the song count and the storage
        // figures before they are read.
        AppHost.run(1000);
        View root = sound.getView();

        ((Spinner) root.findViewById(R.id.spinner_streamquality)).setSelection(2);
        ((Spinner) root.findViewById(R.id.spinner_downloadquality)).setSelection(0);
        // Spinner selections reach their listeners through the looper, so the stored values change
        // only after it runs.
        AppHost.run(500);
        // Stream position 2 is stored as the value 2, while download position 0 turns high-quality
        // downloads off.
        assertEquals(2, AppPreferences.getHighQualityStreaming());
        assertFalse(AppPreferences.isHighQualityDownloads());

        TextView songs = (TextView) root.findViewById(R.id.tv_song_total);
        // The single file written above is the one song counted.
        assertEquals("1", songs.getText().toString());
        // The storage figures read as the space used and the space free.
        TextView used = (TextView) root.findViewById(R.id.tv_space_used);
        TextView left = (TextView) root.findViewById(R.id.tv_space_left);
        // Each figure must be digits or dots followed by " GB". The text itself is the assertion
        // message.
        assertTrue(used.getText().toString(), used.getText().toString().matches("[0-9.]+ GB"));
        assertTrue(left.getText().toString(), left.getText().toString().matches("[0-9.]+ GB"));
        // The labels are looked up in each figure's parent view, so every label must sit beside
        // its own number.
        assertTrue(SignedInHost.showsText((View) used.getParent(), main.getString(R.string.label_space_used)));
        assertTrue(SignedInHost.showsText((View) left.getParent(), main.getString(R.string.label_space_left)));

        root.findViewById(R.id.btn_nuke_downloads).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting and recounting run in the background, so the looper is run for 2000 ms before
        // the count is read.
        AppHost.run(2000);
        assertEquals("0", songs.getText().toString());
    }
}
