package com.talmera.android.client.downloadmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.views.OptionsMenuDownloadRow;
import com.talmera.android.client.downloadmanager.events.TrackCounts;
import com.talmera.android.client.downloadmanager.util.DownloadHelper;
import com.talmera.android.client.mymusic.albums.MyMusicAlbumDetailFragment;
import com.talmera.android.client.mymusic.albums.MyMusicAlbumsFragment;
import com.talmera.android.client.mymusic.albums.MyMusicPagerFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Job 34: an album made available offline from its page's menu, refused while the account is
 * unpaid, then played in offline mode from My Music with the server stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfflineDownloadTest extends DownloadHost {

    @Test
    public void refusedUnpaidThenTheAlbumIsStoredAndPlaysOfflineWithTheServerStopped() throws Exception {
        MainBeatsActivity main = SignedInHost.signIn("demo", "demo1234");
        // Another album's track, tr10, is stored: its file is not taken for tr1's.
        File other = DownloadHost.storedFile("tr10");
        other.getParentFile().mkdirs();
        assertTrue(other.createNewFile());
        Track first = new Track();
        first.setId("tr1");
        assertNull(OfflineStorage.findTrackFile(first, StorageLocation.OFFLINE_INTERNAL));
        assertNull(DownloadHelper.findDownloadedFile(first, StorageLocation.OFFLINE_INTERNAL));

        // Unpaid: the album menu's download row is the disabled one, and a tap queues nothing.
        OptionsMenuDownloadRow row = DownloadHost.openDownloadRow(DownloadHost.openAlbum(main, "al1"));
        row.getDownloadButton().performClick();
        AppHost.run(1000);
        assertTrue(DownloadManagerService.isQueueEmpty());
        assertFalse(DownloadHost.storedFile("tr1").exists());

        // Paid on the server; once the main screen has fetched the subscription, the row stores
        // the album's tracks.
        server.activateSubscription("us1");
        main = SignedInHost.reopenMain();
        final OptionsMenuDownloadRow paidRow = DownloadHost.openDownloadRow(DownloadHost.openAlbum(main, "al1"));
        paidRow.getDownloadButton().performClick();
        final String available = main.getString(R.string.album_available_offline);
        SignedInHost.waitUntil(() -> available.equals(DownloadHost.rowText(paidRow)), 20000);
        assertTrue(DownloadHost.albumStored());
        // A change in the download queue leaves the stored album's row as it is.
        BeatsApplication.getInstance().getEventBus().post(new TrackCounts(new int[] {0, 4}));
        AppHost.run(500);
        assertEquals(available, DownloadHost.rowText(paidRow));

        // Offline, with the server stopped: the drawer offers what is stored.
        DownloadHost.goOffline(main);
        server.stop();
        assertEquals("-|Home|My Playlists|My Library|Settings|", DownloadHost.drawerTitles(main));

        // My Music lists the stored album; its first track plays from storage, then the control
        // bar's next plays the second.
        final MyMusicPagerFragment library = (MyMusicPagerFragment) SignedInHost.openFromDrawer(main, R.string.leftpanelitem_musicLibrary);
        DownloadHost.find(library.getView(), ViewPager.class).setCurrentItem(1);
        SignedInHost.waitUntil(() -> albumsTab(library) != null
                && DownloadHost.rowShowing(albumsList(library), "Harbour Lights") != null, 10000);
        DownloadHost.tapRowShowing(albumsList(library), "Harbour Lights");
        final MainBeatsActivity screen = main;
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(screen) instanceof MyMusicAlbumDetailFragment
                && DownloadHost.rowShowing(DownloadHost.find(SignedInHost.shownPage(screen).getView(), ListView.class), "Home Again") != null, 10000);
        ListView tracks = DownloadHost.find(SignedInHost.shownPage(main).getView(), ListView.class);
        DownloadHost.playableWhenStored();
        View firstLight = DownloadHost.rowShowing(tracks, "First Light");
        DownloadHost.find(firstLight, BeatsPlayerView.class).getPlayButton().performClick();
        final PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();
        SignedInHost.waitUntil(() -> playing(player, "tr1"), 15000);
        main.findViewById(R.id.playercontrol_ff_button).performClick();
        SignedInHost.waitUntil(() -> playing(player, "tr2"), 15000);
    }

    private static MyMusicAlbumsFragment albumsTab(MyMusicPagerFragment library) {
        return SignedInHost.child(library, MyMusicAlbumsFragment.class);
    }

    private static ListView albumsList(MyMusicPagerFragment library) {
        return DownloadHost.find(albumsTab(library).getView(), ListView.class);
    }

    private static boolean playing(PlayerBinder player, String trackId) {
        return player.getCurrentTrack() != null && trackId.equals(player.getCurrentTrack().getId())
                && player.getPlaybackState() == PlaybackState.PLAYING;
    }
}
