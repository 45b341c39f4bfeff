/*
 * Builds the summary row directly on a bare Robolectric Application, not the app's own application
 * class. It gives the row a total of 12 and reads the count label back, so no server or screen is
 * involved.
 */
package com.talmera.android.client.mymusic.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.talmera.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The "my songs" summary row shows the song count it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongSummaryRowTest {

    @Test
    public void showsTheSongCount() {
        SongSummaryRow row = new SongSummaryRow(RuntimeEnvironment.getApplication());
        row.setTracksTotal(12);
        // The label is looked up on the row itself, so the row must have inflated its layout by
        // the time setTracksTotal returns.
        assertEquals("12 songs", ((TextView) row.findViewById(R.id.my_songs_number_of_tracks)).getText().toString());
    }
}
