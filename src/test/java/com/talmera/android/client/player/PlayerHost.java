/*
 * Base class for the player tests and the static helpers they share. Before each test it registers
 * the album's four audio files with Robolectric's media player and points the prefetcher singleton
 * at the current application's event bus. The other helpers sign in, return the service binder,
 * and hand queued service starts to the running service. All waiting is done by a step that
 * advances the main looper and the device clock by 20 ms and then sleeps 20 ms of real time, so
 * that work on the player's own threads can move on; run, waitFor, waitForSteady and waitForTrack
 * are built on that step.
 */
package com.talmera.android.client.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.cache.TrackPrefetcher;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * What the player tests share: the replacement server (AppHost), the server's demo user signed in
 * through the app's login and the main screen (with its control bar) open, and the music service's
 * binder.
 */
public class PlayerHost extends AppHost {

    /** The tracks of the catalogue's album al1, in album order. */
    static final String[] ALBUM_TRACKS = {"tr1", "tr2", "tr3", "tr4"};
    /**
     * Index-aligned with ALBUM_TRACKS: ALBUM_TITLES[1] is the title of tr2.
     */
    static final String[] ALBUM_TITLES = {"First Light", "Harbour Lights", "Salt and Stone", "Home Again"};

    /**
     * Only the test subclasses create instances.
     */
    protected PlayerHost() {
    }

    /**
     * Lets Robolectric's media player play the files the app downloads the album's audio to (track
     * id and the server's bitrate, in the temporary storage).
     */
    @Before
    public void playTheAlbumsFiles() throws IOException {
        File dir = OfflineStorage.getDirectoryFor(StorageLocation.TEMP);
        for (String id : ALBUM_TRACKS) {
            // Each file, for example dir/tr1.64, gets a 30000 ms duration and no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, id + ".64").getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        pointPrefetcherAtThisApp();
    }

    /**
     * The track prefetcher is a process-wide singleton that keeps the event bus of the application
     * it was made in. Robolectric runs each test in a new application within one process, so the
     * prefetcher is pointed at this test's.
     */
    private static void pointPrefetcherAtThisApp() {
        try {
            // The field is private, so it is set by reflection. A renamed field makes every player
            // test fail in setup, not later.
            Field bus = TrackPrefetcher.class.getDeclaredField("eventBus");
            bus.setAccessible(true);
            bus.set(TrackPrefetcher.getInstance(), BeatsApplication.getInstance().getEventBus());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the demo user in through the login screen, as the login form does, and opens the main screen. */
    static FragmentActivity signInAndOpenMain() throws Exception {
        FragmentActivity main = SignedInHost.signIn("demo", "demo1234");
        // Two seconds of looper and clock time let the main screen and its control bar settle.
        run(2000);
        return main;
    }

    /** The music service's binder, once the app has bound the service. */
    static PlayerBinder binder() throws Exception {
        // The binder stays null until the app has bound the music service, so this waits up to 5
        // s.
        waitFor("music service bound", () -> BeatsApplication.getInstance().getPlayerBinder() != null, 5000);
        return BeatsApplication.getInstance().getPlayerBinder();
    }

    /** Hands the starts the app asked of the music service to the running service, as the system does. */
    static void deliverServiceStarts(PlayerBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        // startId rises from 1 in queue order. Starts meant for other services are drained from
        // the queue and dropped.
        int startId = 1;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (MusicService.class.getName().equals(i.getComponent().getClassName())) {
                binder.service.onStartCommand(i, 0, startId++);
            }
        }
    }

    /** The next activity the app started, from the application or from the given activity. */
    static Intent nextStartedActivity(FragmentActivity from) {
        // Each queue is consumed as it is read: the application's is checked first, then the
        // activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    /**
     * Used with lambdas by the wait helpers; holds is called repeatedly and should have no lasting
     * effect.
     */
    interface Condition {
        boolean holds();
    }

    /**
     * Runs the main thread until the condition holds, while the player works on its own threads.
     * The device clock moves on with the time waited, so the media player's position does too.
     */
    static void waitFor(String what, Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each step, so one that already holds costs no step at
        // all.
        while (!condition.holds() && System.currentTimeMillis() < end) {
            step();
        }
        // Checks the condition once more, so one that comes true during the last step still
        // passes.
        assertTrue(what, condition.holds());
    }

    /** Runs the main thread for the given time, the device clock with it. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        // Advances Robolectric's clock by 20 ms and runs the main-thread tasks due. The real sleep
        // then gives the player's threads time, so each step is at least 20 ms of wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the condition holds and still holds a moment later: the player moves to a track
     * a moment before it starts loading it.
     */
    static void waitForSteady(String what, Condition condition, long millis) throws Exception {
        // A poll passes only if the condition holds, 200 ms more are run, and it still holds; each
        // poll that passes the first check costs at least 200 ms.
        waitFor(what, () -> condition.holds() && stillHolds(condition), millis);
    }

    private static boolean stillHolds(Condition condition) {
        // Runs the looper so the player can leave a state that only lasts a moment before the
        // condition is checked again.
        run(200);
        return condition.holds();
    }

    /** Waits until the player plays the album's track at the index. */
    static void waitForTrack(PlayerBinder binder, int index) throws Exception {
        // The index is into ALBUM_TRACKS, so 1 means tr2. The track must be current and PLAYING,
        // and steadily so.
        waitForSteady("playing " + ALBUM_TRACKS[index], () -> binder.getCurrentTrack() != null
                && ALBUM_TRACKS[index].equals(binder.getCurrentTrack().getId())
                && binder.getPlaybackState() == PlaybackState.PLAYING, 15000);
    }
}
