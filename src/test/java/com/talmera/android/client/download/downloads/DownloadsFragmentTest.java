/*
 * Signs in a paid user, queues album al1 and pauses the queue at once. It then checks the drawer's
 * indicator and the downloads screen that the indicator opens. One track is removed from the queue
 * and the rest resumed. The stored files then show which tracks were fetched.
 */
package com.talmera.android.client.download.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.views.OptionsMenuDownloadRow;
import com.talmera.android.client.downloadmanager.service.DownloadHost;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 34: a paused download queue, shown by the drawer's download indicator and on the downloads
 * screen it opens, where a track is removed from the queue and the rest resumes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadsFragmentTest extends DownloadHost {

    @Test
    public void pausedQueueResumesFromTheDownloadsScreenWithoutTheRemovedTrack() throws Exception {
        // Downloads need a paid account; without this the row queues nothing, as the offline
        // download test shows.
        server.activateSubscription("us1");
        MainBeatsActivity main = SignedInHost.signIn("demo", "demo1234");
        View indicator = main.findViewById(R.id.drawer_download_indicator);
        // Nothing is queued: the drawer has no download indicator.
        assertEquals(View.GONE, indicator.getVisibility());

        // The album is queued and, before its first track has started, paused from its menu's row.
        OptionsMenuDownloadRow row = DownloadHost.openDownloadRow(DownloadHost.openAlbum(main, "al1"));
        row.getDownloadButton().performClick();
        // Pause follows download with no run in between, which is how the test pauses the queue
        // before its first track starts.
        row.findViewById(R.id.pause_restore_downloads_button).performClick();
        AppHost.run(2000);
        String keepDownloading = main.getString(R.string.keep_downloading);
        assertEquals(keepDownloading, DownloadHost.rowText(row));
        // File.length() is 0 for a missing file as well as for an empty one, so this holds whether
        // or not tr1's file was created.
        assertEquals(0, DownloadHost.storedFile("tr1").length());

        // The drawer's indicator offers to keep downloading; a tap on it opens the downloads
        // screen with the queue.
        DownloadHost.openDrawer(main);
        assertTrue(SignedInHost.showsText(indicator, keepDownloading));
        indicator.performClick();
        AppHost.run(1000);
        DownloadsFragment screen = (DownloadsFragment) SignedInHost.shownPage(main);
        ListView queue = (ListView) screen.getView().findViewById(R.id.download_tracks_container);
        // Final because the wait's lambda below reads it.
        final TextView status = (TextView) screen.getView().findViewById(R.id.download_info);
        assertEquals(keepDownloading, status.getText().toString());
        for (String title : new String[]{"First Light", "Salt and Stone", "Home Again"}) {
            assertNotNull(title, DownloadHost.rowShowing(queue, title));
        }

        // A track is removed from the queue; a tap on the status resumes the others.
        DownloadHost.rowShowing(queue, "Home Again").findViewById(R.id.track_delete_downloads).performClick();
        // rowShowing builds each row fresh from the adapter, so null here means the track has left
        // the adapter's data, not just the screen.
        assertNull(DownloadHost.rowShowing(queue, "Home Again"));
        status.performClick();
        final String complete = main.getString(R.string.downloading_complete);
        // The status label is awaited until it reads the complete text; the file checks below run
        // only after that.
        SignedInHost.waitUntil(() -> complete.equals(status.getText().toString()), 20000);
        for (String id : new String[]{"tr1", "tr2", "tr3"}) {
            assertTrue(id, DownloadHost.storedFile(id).length() > 0);
        }
        // Home Again is the album's fourth track, tr4 in ALBUM_TRACKS, so its file stays empty
        // while tr1 to tr3 hold data.
        assertEquals(0, DownloadHost.storedFile("tr4").length());
    }
}
