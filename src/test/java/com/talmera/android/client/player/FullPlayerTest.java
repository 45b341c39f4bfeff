/*
 * Runs the full player end to end on Robolectric. Before each test the subscribed user signs in
 * and album al1 plays from its first track. Each test then either opens the full player from the
 * control bar or sends the app to the background. The lifecycle tracker is registered before
 * sign-in, so it records every activity the app starts, and the notification test uses that record
 * to stop them. Rating checks read the rating the server stored, not the buttons. Started services
 * are only queued here, so the notification test passes them to the binder's service itself.
 */
package com.talmera.android.client.player;

import static com.talmera.android.client.player.PlayerHost.waitFor;
import static com.talmera.android.client.player.PlayerHost.waitForTrack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.views.CTAMenu;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.player.contexts.AlbumLoader;
import com.talmera.android.client.player.views.BeatsPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The full player opened from the control bar while the album plays: rating the track, its more
 * options, flipping to the queue's info and playing from it; and the playback notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FullPlayerTest extends PlayerHost {

    /**
     * Set in setup once the app has bound the music service; every wait on the current track goes
     * through it.
     */
    private PlayerBinder binder;
    /** The activities started and not yet stopped, in the order they started. */
    private final List<Activity> started = new ArrayList<Activity>();
    /**
     * The main screen opened by sign-in; openFullPlayer taps the album cover in its control bar.
     */
    private FragmentActivity main;

    @Before
    public void playTheAlbum() throws Exception {
        // Activated before sign-in so the app sees a paid user; an unpaid user gets a refusal
        // dialog instead of playback.
        server.activateSubscription("us1");
        // Registered before signInAndOpenMain so the sign-in and main activities land in started;
        // registering later would miss them, and the background test would leave them running.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Tracker());
        main = PlayerHost.signInAndOpenMain();
        binder = PlayerHost.binder();
        // Starts album al1 at its first track; waitForTrack then blocks until tr1 is steadily
        // PLAYING.
        binder.switchController(new AlbumLoader("al1"), true);
        waitForTrack(binder, 0);
    }

    /**
     * Only start and stop matter: started gains an activity when it starts and loses it when it
     * stops. remove drops the first equal entry.
     */
    private class Tracker implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity activity) { started.add(activity); }
        public void onActivityStopped(Activity activity) { started.remove(activity); }
        public void onActivityCreated(Activity activity, Bundle state) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
    }

    /**
     * The tap only records an Intent in Robolectric, so the activity is built from that same
     * Intent after checking that it targets FullPlayerActivity. setup takes the activity through
     * create, start and resume, and 1.5 s of looper time lets its views bind to the playing track.
     */
    private FullPlayerActivity openFullPlayer() throws Exception {
        main.findViewById(R.id.playercontrol_albumcover).performClick();
        Intent open = PlayerHost.nextStartedActivity(main);
        assertEquals(FullPlayerActivity.class.getName(), open.getComponent().getClassName());
        FullPlayerActivity full = Robolectric.buildActivity(FullPlayerActivity.class, open).setup().get();
        PlayerHost.run(1500);
        return full;
    }

    /**
     * Fetches the rating stored for user us1 and the track, and returns data.rating_type, for
     * example "LOVE".
     */
    private String rating(String trackId) throws Exception {
        return SignedInHost.get(server, "/api/users/us1/ratings/" + trackId).getAsJsonObject("data")
                .get("rating_type").getAsString();
    }

    @Test
    public void likeThenDislikeTheTrack() throws Exception {
        CTAMenu menu = (CTAMenu) openFullPlayer().findViewById(R.id.full_player_cta_menu);
        menu.getLoveButton().performClick();
        // Polls the server until the love is stored. The hate that follows on the same track must
        // replace it, not add a second rating.
        SignedInHost.waitUntil(() -> "LOVE".equals(rating("tr1")), 10000);
        menu.getHateButton().performClick();
        SignedInHost.waitUntil(() -> "HATE".equals(rating("tr1")), 10000);
        // The buttons change when the app has the server's answer.
        SignedInHost.waitUntil(() -> menu.getHateButton().isSelected() && !menu.getLoveButton().isSelected(), 5000);
    }

    @Test
    public void moreOptionsOpenOverTheCover() throws Exception {
        // The add button of the call-to-action menu opens a drop-down over the cover; 500 ms lets
        // it fill.
        FullPlayerActivity full = openFullPlayer();
        ((CTAMenu) full.findViewById(R.id.full_player_cta_menu)).getAddButton().performClick();
        PlayerHost.run(500);
        ViewGroup dropDown = (ViewGroup) full.findViewById(R.id.full_player_love_hat_add_drop_down);
        assertTrue(dropDown.getChildCount() > 0);
        assertTrue(SignedInHost.showsText(dropDown, full.getString(R.string.add_to_playlist)));
    }

    @Test
    public void flipToInfoAndPlayTheQueueFromAnIndex() throws Exception {
        FullPlayerActivity full = openFullPlayer();
        // The flip button sits in the action bar's custom view, not in the activity's content, so
        // it is found through getSupportActionBar.
        full.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_full_player_switch_view).performClick();
        PlayerHost.run(1000);
        // The info side is the fragment tagged container_fragment. Flipping must show it and hide
        // controls_fragment.
        AlbumFragment info = (AlbumFragment) full.getSupportFragmentManager().findFragmentByTag("container_fragment");
        assertTrue(info.isVisible());
        assertTrue(full.getSupportFragmentManager().findFragmentByTag("controls_fragment").isHidden());

        ListView queue = info.getListView();
        // The adapter's count includes header rows, so a full album of four tracks needs 4 plus
        // the header count.
        waitFor("queue listed", () -> queue.getAdapter() != null
                && queue.getAdapter().getCount() >= 4 + queue.getHeaderViewsCount(), 5000);
        // Skips the header rows: with 1 header, row 3 is the third track, tr3 (index 2).
        int row = 2 + queue.getHeaderViewsCount();
        // Builds a fresh row with no recycled view, so its play button belongs to that row.
        View third = queue.getAdapter().getView(row, null, queue);
        ((BeatsPlayerView) third.findViewById(R.id.track_play_button)).getPlayButton().performClick();
        waitForTrack(binder, 2);
    }

    @Test
    public void notificationNextSkipsToTheNextTrack() throws Exception {
        // The app goes to the background while it plays: every started activity stops.
        for (int i = started.size() - 1; i >= 0; i--) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(started.get(i));
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(started.get(i));
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The playback notification is only waited for once every activity has stopped.
        waitFor("playback notification", () -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // Inflates the notification's RemoteViews into real views, so its next button can be
        // clicked.
        View views = shown.contentView.apply(RuntimeEnvironment.getApplication(), null);
        views.findViewById(R.id.notification_next_button).performClick();
        // The click's request to start the music service is only queued; handing it over lets the
        // service skip to tr2.
        PlayerHost.deliverServiceStarts(binder);
        waitForTrack(binder, 1);
    }
}
