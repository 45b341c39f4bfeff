/*
 * Signs in with an album already stored, goes offline, stops the server and opens Home from the
 * drawer. The Just for You page must then show the offline shuffle view with the stored artist's
 * name, and its recommendations list must be gone. Pressing the shuffle view's play button must
 * start one of the stored album's tracks, from a track group whose id starts with the offline
 * shuffle prefix. shuffle returns null until the page has a view holding that shuffle view, which
 * the wait treats as not ready.
 */
package com.talmera.android.client.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.downloadmanager.service.DownloadHost;
import com.talmera.android.client.home.views.HomescreenOfflineShuffleView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.views.BeatsPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Job 8: offline, Home shows the shuffle of the stored songs instead of the recommendations, with
 * the stored artists, and its play button plays them with the server stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfflineShuffleTest extends DownloadHost {

    @Test
    public void offlineHomeShufflesTheStoredSongs() throws Exception {
        server.activateSubscription("us1");
        final MainBeatsActivity main = DownloadHost.signInWithAlbumStored();

        DownloadHost.goOffline(main);
        // With the server stopped, both the shuffle view and the playback below can only come from
        // stored data.
        server.stop();
        HomeFragment home = (HomeFragment) SignedInHost.openFromDrawer(main, R.string.leftpanelitem_home);
        final JustForYouFragment justForYou = SignedInHost.child(home, JustForYouFragment.class);
        SignedInHost.waitUntil(() -> shuffle(justForYou) != null
                && SignedInHost.showsText(shuffle(justForYou), "The Lanterns"), 10000);
        assertEquals(View.GONE, justForYou.getView().findViewById(R.id.just_for_you_list).getVisibility());

        DownloadHost.playableWhenStored();
        DownloadHost.find(shuffle(justForYou), BeatsPlayerView.class).getPlayButton().performClick();
        final PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();
        // The current track is null-checked first, then must be one of the stored album's tracks,
        // and the state must be PLAYING. All three are checked in the same poll because playback
        // starts asynchronously.
        SignedInHost.waitUntil(() -> player.getCurrentTrack() != null
                && Arrays.asList(DownloadHost.ALBUM_TRACKS).contains(player.getCurrentTrack().getId())
                && player.getPlaybackState() == PlaybackState.PLAYING, 15000);
        assertTrue(player.getTrackGroup().getId().startsWith("plOfflineShuffle_"));
    }

    private static HomescreenOfflineShuffleView shuffle(JustForYouFragment page) {
        return page.getView() == null ? null : DownloadHost.find(page.getView(), HomescreenOfflineShuffleView.class);
    }
}
