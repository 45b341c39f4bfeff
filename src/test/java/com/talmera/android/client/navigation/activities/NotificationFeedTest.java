/*
 * Tests the notification feed across two accounts of the test server. In one test the demo user
 * shares an album with a message from its page. The test then signs in a follower and checks the
 * bell's unread count and the feed row's quoted message, then taps the row to open that album. In
 * the other, the share is made by a direct server request; the feed is opened and closed, and the
 * bell and the server's unread count must reach zero. The right-hand drawer's slides only finish
 * through slideDrawer, which steps the clock and the drawer's scroll by hand.
 */
package com.talmera.android.client.navigation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.share.ShareContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Jobs 30 and 32: what the demo user shares reaches the feed of Sam, who follows the demo user;
 * the bell shows it unread, the row opens the item, and closing the feed marks it all read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NotificationFeedTest extends SignedInHost {

    @Test
    public void sharedAlbumInFriendsFeedOpensTheAlbum() throws Exception {
        AlbumFragment album = SignedInHost.openPage(main, AlbumFragment.class, "al1");
        // Waits for the album to load, so the share screen opens with its details.
        SignedInHost.waitUntil(() -> album.trackGroup != null, 10000);
        album.getView().findViewById(R.id.track_container_cta_menu).findViewById(R.id.button_share).performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof ShareContentFragment, 5000);
        View share = SignedInHost.shownPage(main).getView();
        // The album title appearing shows the share screen has loaded what it shares, before the
        // message is typed.
        SignedInHost.waitUntil(() -> SignedInHost.showsText(share, "Harbour Lights"), 5000);
        ((EditText) share.findViewById(R.id.et_post_message)).setText("Listen to this");
        share.findViewById(R.id.btn_post).performClick();
        // Posted, the share screen goes back to the album.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof AlbumFragment, 10000);

        switchTo("samfriend", "friend1234");
        // The bell's text is the unread count, 1 for the single share.
        assertEquals("1", bell().getText().toString());
        openFeed();
        // The row is built from the adapter, with the drawer's list as parent, instead of being
        // found on screen.
        View row = main.notificationAdapter.getView(0, null, main.rightDrawerList);
        // The feed shows the user's message wrapped in double quotes.
        assertEquals("\"Listen to this\"", ((TextView) row.findViewById(R.id.tv_user_message)).getText().toString());
        row.findViewById(R.id.ll_content_layout).performClick();
        AlbumFragment opened = SignedInHost.waitForPage(main, AlbumFragment.class);
        // The opened album has loaded once its adapter holds its four tracks.
        SignedInHost.waitUntil(() -> opened.adapter != null && opened.adapter.getCount() == 4, 10000);
        assertTrue(SignedInHost.showsText(opened.getView(), "Harbour Lights"));
    }

    @Test
    public void closingTheFeedMarksAllRead() throws Exception {
        // The demo user shares a track from another device.
        assertEquals(200, SignedInHost.request(server, "PUT", "/api/users/us1/notifications/content/tr1",
                "message=&fb_feed=false&fb_listen=false&twitter=false").get("http_status").getAsInt());

        switchTo("samfriend", "friend1234");
        assertEquals("1", bell().getText().toString());
        openFeed();
        // closeDrawer only starts the slide; slideDrawer runs it to its end.
        main.drawerLayout.closeDrawer(Gravity.END);
        slideDrawer();
        // An all-read feed shows an empty bell text, not 0.
        SignedInHost.waitUntil(() -> bell().getText().length() == 0, 5000);
        // The server's unread count for us2 is checked too, so the read mark must reach the
        // server, not only the badge.
        assertEquals(0, SignedInHost.get(server, "/api/users/us2/notifications/count?filters=unread")
                .getAsJsonObject("data").get("count").getAsInt());
    }

    /** Logs out as the settings do, and signs the other user in. */
    private void switchTo(String username, String password) throws Exception {
        BeatsApplication.getInstance().refresh();
        // The login screen starting within 2000 ms proves the session was dropped before the other
        // user signs in.
        assertEquals(LoginActivity.class.getName(), AppHost.runUntilActivityStarted(2000).getComponent().getClassName());
        main = SignedInHost.signIn(username, password);
        // Runs 1500 ms, so the bell can be read right after the switch.
        AppHost.run(1500);
    }

    /** Runs the drawer's slide to its end, frame by frame, as the screen draws it. */
    private void slideDrawer() {
        // 40 frames of 20 ms cover 800 ms. Each frame advances the main looper's clock, then lets
        // the drawer compute its next scroll position, as a draw pass would.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.drawerLayout.computeScroll();
        }
    }

    private TextView bell() {
        return (TextView) main.findViewById(R.id.button_notification);
    }

    /** The bell opens the feed, which loads its first page. */
    private void openFeed() throws Exception {
        bell().performClick();
        slideDrawer();
        // The feed must hold the single share before the drawer is checked as open.
        SignedInHost.waitUntil(() -> main.notificationAdapter != null && main.notificationAdapter.getCount() == 1, 10000);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.END));
    }
}
