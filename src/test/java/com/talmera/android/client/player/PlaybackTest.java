/*
 * Checks playback rules from the main screen's control bar and the full player. An unpaid user is
 * refused with a dialog and nothing plays. After the server activates the subscription and the
 * main screen is reopened, the album plays and the control bar's next advances it. In the full
 * player the repeat button cycles through three modes, next is disabled at the album's end unless
 * the whole album repeats, and shuffle plays each other track once before repeating any. Each
 * check waits on the binder's state or the text the screen shows, because the player updates both
 * asynchronously.
 */
package com.talmera.android.client.player;

import static com.talmera.android.client.player.PlayerHost.ALBUM_TITLES;
import static com.talmera.android.client.player.PlayerHost.waitFor;
import static com.talmera.android.client.player.PlayerHost.waitForTrack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.player.contexts.AlbumLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Playing an album from the main screen's control bar and the full player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaybackTest extends PlayerHost {

    /**
     * Waits for the button's content description to equal the string resource. contentEquals is
     * used because the description is a CharSequence that may not be a String.
     */
    private static void waitForRepeat(FullPlayerActivity full, View button, int description) throws Exception {
        final String shown = full.getString(description);
        waitFor(shown, () -> shown.contentEquals(button.getContentDescription()), 3000);
    }

    /**
     * Reads the track name shown in the control bar under the given root view.
     */
    private static String trackName(View bar) {
        return ((TextView) bar.findViewById(R.id.playercontrol_text_trackname)).getText().toString();
    }

    @Test
    public void unpaidUserIsRefusedThenTheAlbumPlaysOnToItsSecondTrack() throws Exception {
        // No subscription is activated here, so the first play attempt is made as an unpaid user.
        FragmentActivity main = PlayerHost.signInAndOpenMain();
        final PlayerBinder binder = PlayerHost.binder();

        // Play the album, as its page's play button does: the unpaid user gets the
        // limited-experience message and nothing plays.
        binder.switchController(new AlbumLoader("al1"), true);
        // The refusal arrives asynchronously, so the test waits for any dialog to appear.
        waitFor("limited-experience message", () -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        // The subscribe-now button marks the dialog as the limited-experience message and not some
        // other dialog.
        assertNotNull(refusal.findViewById(R.id.dialog_limited_experience_subscribe_now));
        // Another second of looper time shows that nothing starts late after the refusal.
        PlayerHost.run(1000);
        assertNull(binder.getCurrentTrack());
        refusal.dismiss();

        // Paid on the server; the main screen picks the subscription up and the album plays.
        server.activateSubscription("us1");
        // The main screen is reopened so it loads the new subscription; the old main is no longer
        // used.
        main = SignedInHost.reopenMain();
        // The root view holds the whole control bar, so trackName and the next button are found
        // from it.
        final View bar = main.findViewById(R.id.playercontrol_textlayout).getRootView();
        // Asked again because the first request was refused and left no current track.
        binder.switchController(new AlbumLoader("al1"), true);
        waitForTrack(binder, 0);
        waitFor("control bar shows the first track", () -> ALBUM_TITLES[0].equals(trackName(bar)), 5000);

        // Next on the control bar.
        bar.findViewById(R.id.playercontrol_ff_button).performClick();
        waitForTrack(binder, 1);
        waitFor("control bar shows the second track", () -> ALBUM_TITLES[1].equals(trackName(bar)), 5000);
    }

    @Test
    public void shuffleAndRepeatRules() throws Exception {
        server.activateSubscription("us1");
        FragmentActivity main = PlayerHost.signInAndOpenMain();
        final PlayerBinder binder = PlayerHost.binder();

        // The album's last track, as a tap on it in the album's list starts it.
        binder.switchController(new AlbumLoader("al1", 3), true);
        waitForTrack(binder, 3);

        // The full player opens from the control bar.
        main.findViewById(R.id.playercontrol_albumcover).performClick();
        Intent open = PlayerHost.nextStartedActivity(main);
        assertEquals(FullPlayerActivity.class.getName(), open.getComponent().getClassName());
        // Built from the recorded Intent as in the full player tests, since the tap only records
        // it.
        FullPlayerActivity full = Robolectric.buildActivity(FullPlayerActivity.class, open).setup().get();
        PlayerHost.run(1000);
        View repeat = full.findViewById(R.id.button_repeat);
        final View next = full.findViewById(R.id.button_next);
        View shuffle = full.findViewById(R.id.button_shuffle);

        // Without repeat there is nothing after the last track.
        assertEquals(full.getString(R.string.no_repeat), repeat.getContentDescription());
        // At tr4 with no repeat the queue has no following track, so next is disabled.
        assertFalse(next.isEnabled());

        // Repeat goes through collection, song and back to none.
        repeat.performClick();
        waitForRepeat(full, repeat, R.string.repeat_collection);
        assertEquals(RepeatMode.REPEAT_COLLECTION, binder.getRepeatMode());
        repeat.performClick();
        waitForRepeat(full, repeat, R.string.repeat_song);
        assertEquals(RepeatMode.REPEAT_SONG, binder.getRepeatMode());
        repeat.performClick();
        waitForRepeat(full, repeat, R.string.no_repeat);
        assertEquals(RepeatMode.NO_REPEAT, binder.getRepeatMode());

        // Repeating the album, next after the last track starts it again.
        repeat.performClick();
        waitFor("next enabled", next::isEnabled, 3000);
        next.performClick();
        waitForTrack(binder, 0);

        // Shuffle: the next three tracks are the album's three others, each once.
        shuffle.performClick();
        waitFor("shuffle on", shuffle::isSelected, 3000);
        Set<String> heard = new HashSet<String>();
        heard.add(binder.getCurrentTrack().getId());
        for (int i = 0; i < 3; i++) {
            final String before = binder.getCurrentTrack().getId();
            next.performClick();
            // A steady wait is used because the player names the new track briefly before it
            // loads; PLAYING must also hold.
            PlayerHost.waitForSteady("next shuffled track", () -> !before.equals(binder.getCurrentTrack().getId())
                    && binder.getPlaybackState() == PlaybackState.PLAYING, 15000);
            heard.add(binder.getCurrentTrack().getId());
        }
        assertEquals(4, heard.size());

        // Shuffle off: next follows the album's order again.
        shuffle.performClick();
        waitFor("shuffle off", () -> !shuffle.isSelected(), 3000);
        // Collection repeat is still on, so next wraps by album order: at 3 (tr4) gives (3 + 1) %
        // 4 = 0, tr1.
        int at = Arrays.asList(PlayerHost.ALBUM_TRACKS).indexOf(binder.getCurrentTrack().getId());
        next.performClick();
        waitForTrack(binder, (at + 1) % 4);
    }
}
