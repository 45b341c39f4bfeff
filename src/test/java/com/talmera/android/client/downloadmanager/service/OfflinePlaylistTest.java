/*
 * Follows a signed-in path from storing a playlist to reading it back offline. With the
 * subscription active on the test server, the playlist page's download button is clicked, and the
 * row is polled until its text matches the available-offline string. The app then goes offline and
 * the server is stopped. The drawer's playlists page is opened, and the row with the playlist
 * title is tapped. The test passes once a playlist page is shown whose list holds both expected
 * tracks. listShowing scans the playlists page's child tabs, because the row may sit in whichever
 * tab has built its list.
 */
package com.talmera.android.client.downloadmanager.service;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.views.OptionsMenuDownloadRow;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 34: a playlist made available offline from its page's menu is listed by My Playlists in
 * offline mode, with the server stopped, and opens with its tracks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfflinePlaylistTest extends DownloadHost {

    @Test
    public void storedPlaylistIsListedAndOpensOffline() throws Exception {
        server.activateSubscription("us1");
        final MainBeatsActivity main = SignedInHost.signIn("demo", "demo1234");
        final OptionsMenuDownloadRow row = DownloadHost.openDownloadRow(
                DownloadHost.openPage(main, PlaylistDetailFragment.class, "pl8"));
        row.getDownloadButton().performClick();
        final String available = main.getString(R.string.playlist_available_offline);
        // The row text is compared on every poll because the download finishes asynchronously. The
        // expected string is read from resources once, outside the lambda.
        SignedInHost.waitUntil(() -> available.equals(DownloadHost.rowText(row)), 20000);

        DownloadHost.goOffline(main);
        // The server is stopped after going offline, so the list and page opened below can only be
        // built from what the download stored.
        server.stop();
        final Fragment playlists = SignedInHost.openFromDrawer(main, R.string.leftpanelitem_myPlaylist);
        SignedInHost.waitUntil(() -> listShowing(playlists, "Quiet Mornings") != null, 10000);
        // The list is looked up again for the tap, since the wait's lambda only returns a boolean
        // and keeps nothing.
        DownloadHost.tapRowShowing(listShowing(playlists, "Quiet Mornings"), "Quiet Mornings");
        // The page's view is fetched on each poll because the shown page changes from the
        // playlists page to the opened playlist. Both track rows must be present in the same poll.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof PlaylistDetailFragment
                && DownloadHost.rowShowing(DownloadHost.find(SignedInHost.shownPage(main).getView(), ListView.class), "Late Standards") != null
                && DownloadHost.rowShowing(DownloadHost.find(SignedInHost.shownPage(main).getView(), ListView.class), "Blue Hour") != null, 10000);
    }

    /** The list of My Playlists' tabs that shows the text, or null. */
    private static ListView listShowing(Fragment playlists, String text) {
        // A tab whose view isn't created yet, or whose list has no adapter, is skipped. A tab
        // still loading counts as not showing the text, and a null result makes the caller's wait
        // try again.
        for (Fragment tab : playlists.getChildFragmentManager().getFragments()) {
            ListView list = tab.getView() == null ? null : DownloadHost.find(tab.getView(), ListView.class);
            if (list != null && list.getAdapter() != null && DownloadHost.rowShowing(list, text) != null) {
                return list;
            }
        }
        return null;
    }
}
