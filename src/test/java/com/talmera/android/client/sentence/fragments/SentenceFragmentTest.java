/*
 * Drives The Sentence screen through its real views against the local stub server. setUp fetches
 * the server's options once, optionSet picks one id per part by index, build taps those ids into
 * the builder, and play taps the transport's play button. The expected mix is asked of the server
 * directly with the same ids (mix). awaitMix then polls the player's queue until it equals that
 * list, so each test compares what the app queued with what the server answers. In both tests the
 * unpaid attempt comes first, because the subscription is activated on the server and the app
 * relaunched before the paid plays.
 */
package com.talmera.android.client.sentence.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talmera.android.client.AppHost;
import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.home.discover.HomeFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.sentence.views.SentenceLineLayout;
import com.talmera.androidsdk.model.SentenceContainer;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 9, The Sentence: the user picks a place, an activity, people and a genre among the options
 * the server offers and plays the sentence; the player (once the account is paid) gets the mix
 * the server makes for it, and the history keeps the sentences played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SentenceFragmentTest extends SignedInHost {

    /**
     * Index i of every ids array here is the part named KINDS[i]. mix and text read ids[0] as
     * place, ids[1] as activity, ids[2] as people and ids[3] as genre, and build clicks option
     * line i for ids[i], so this order must match those positional reads.
     */
    private static final String[] KINDS = {"places", "activities", "people", "genres"};

    /**
     * The "data" object of the options response: one JSON array per KINDS entry, each item
     * carrying "id" and "display". optionSet, display and text all read it, so it must be loaded
     * before any of them run.
     */
    private JsonObject options;

    @Before
    public void setUp() throws Exception {
        // Fetched once per test, before anything plays; every later lookup of ids and display
        // words reads this snapshot.
        options = SignedInHost.get(server, "/api/users/" + server.findUserId("demo")
                + "/recs/the_sentence_options?time_zone=%2B0000").getAsJsonObject("data");
    }

    @Test
    public void twoOptionSetsGiveTwoMixes() throws Exception {
        String[] first = optionSet(0);
        String[] second = optionSet(1);

        // Unpaid, the player refuses the sentence.
        SentenceFragment sentence = openSentence();
        build(sentence, first);
        play(sentence);
        AppHost.run(2000);
        assertNotNull(player());
        // The player exists but holds some other track group, which is how the refusal shows: the
        // queue is not a SentenceContainer.
        assertFalse(player().getTrackGroup() instanceof SentenceContainer);

        // The payment is recorded on the server only; the app sees it only after a relaunch, which
        // is why a fresh main screen and a fresh Sentence page follow.
        server.activateSubscription(server.findUserId("demo"));
        sentence = relaunchOnSentence();
        build(sentence, first);
        play(sentence);
        // Blocks until the player's queue equals the server's mix for these ids, up to 15 seconds,
        // and returns the queued ids.
        List<String> firstMix = awaitMix(mix(first));

        build(sentence, second);
        play(sentence);
        List<String> secondMix = awaitMix(mix(second));
        // The two sets differ in every part (item 0 versus item 1 of each array), so the server's
        // two mixes are expected to differ as well.
        assertNotEquals(firstMix, secondMix);
    }

    @Test
    public void historyKeepsTheSentencesPlayed() throws Exception {
        // Item 2 of each part is distinct from the two sets played later, so a kept refused
        // sentence would appear as a third history row. Every part must offer at least three
        // options, or get(2) throws.
        String[] refused = optionSet(2);
        String[] first = optionSet(0);
        String[] second = optionSet(1);

        // Refused while unpaid, the sentence is not kept.
        SentenceFragment sentence = openSentence();
        build(sentence, refused);
        play(sentence);
        // There is no awaitMix here, since nothing should be queued; the fixed wait only lets the
        // refused request finish before the relaunch.
        AppHost.run(2000);

        server.activateSubscription(server.findUserId("demo"));
        sentence = relaunchOnSentence();
        build(sentence, first);
        play(sentence);
        awaitMix(mix(first));
        build(sentence, second);
        play(sentence);
        awaitMix(mix(second));

        sentence.getView().findViewById(R.id.sentence_history_button).performClick();
        // shownPage(main) is re-read on every poll, up to 5 seconds, because the history page
        // replaces the home page.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof SentenceHistoryFragment, 5000);
        ListView history = (ListView) SignedInHost.shownPage(main).getView().findViewById(R.id.sentence_history_list);
        // Exactly two rows, with the refused sentence absent. Newest first: row 0 is the second
        // sentence played and row 1 the first.
        assertEquals(2, history.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, which is expected to be a bare
        // TextView.
        assertEquals(text(second), ((TextView) history.getAdapter().getView(0, null, history)).getText().toString());
        assertEquals(text(first), ((TextView) history.getAdapter().getView(1, null, history)).getText().toString());
        // Each sentence joins its people option with one word.
        assertTrue(text(first).contains(" WORKING OUT BY MYSELF TO "));
        assertTrue(text(second).contains(" CONCENTRATING WITH FRIENDS TO "));

        // Tapping the older one shows The Sentence with its values in the builder, and plays its mix.
        history.performItemClick(history.getAdapter().getView(1, null, history), 1, 0);
        // Waits up to 10 seconds for a resumed home page whose Sentence child holds the first
        // set's ids in builder order. shownSentence is re-read each poll because the click
        // replaces the shown page.
        SignedInHost.waitUntil(() -> shownSentence() != null && Arrays.equals(first, builderIds(shownSentence())), 10000);
        sentence = shownSentence();
        // Each line's text is followed by a space, so the spaces around the phrase checked below
        // can match across line boundaries.
        StringBuilder shown = new StringBuilder();
        for (SentenceLineLayout line : sentence.builderFragment.sentenceLines) {
            shown.append(line.getText().toUpperCase()).append(' ');
        }
        // The joined text is passed as the message, so a failure prints everything the builder
        // shows.
        assertTrue(shown.toString(), shown.toString().contains(" WORKING OUT BY MYSELF TO "));
        play(sentence);
        awaitMix(mix(first));
    }

    /** The Sentence page of the home screen the main screen shows, or null. */
    private SentenceFragment shownSentence() {
        // Returns null while another page is shown or while the home page is not yet resumed. This
        // makes the wait in the history test retry instead of reading a half-started page.
        Fragment shown = SignedInHost.shownPage(main);
        return shown instanceof HomeFragment && shown.isResumed() ? SignedInHost.child(shown, SentenceFragment.class) : null;
    }

    /** The ids of the four options the builder holds. */
    private static String[] builderIds(SentenceFragment sentence) {
        String[] ids = new String[KINDS.length];
        // Also stops at the builder's own count. With fewer than four refs chosen, the remaining
        // slots stay null, so Arrays.equals with a full set returns false rather than throwing.
        for (int i = 0; i < ids.length && i < sentence.builderFragment.currentRefs.size(); i++) {
            ids[i] = sentence.builderFragment.currentRefs.get(i).getId();
        }
        return ids;
    }

    /** The options at the given index of each part, as the server offers them. */
    private String[] optionSet(int index) {
        // Example: optionSet(1) takes the second item of places, activities, people and genres, in
        // that order. It throws if any part has fewer than index + 1 options.
        String[] ids = new String[KINDS.length];
        for (int i = 0; i < KINDS.length; i++) {
            ids[i] = options.getAsJsonArray(KINDS[i]).get(index).getAsJsonObject().get("id").getAsString();
        }
        return ids;
    }

    /**
     * Searches all four arrays in KINDS order and returns the display of the first item whose id
     * matches.
     */
    private String display(String id) {
        for (String kind : KINDS) {
            for (JsonElement option : options.getAsJsonArray(kind)) {
                if (option.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return option.getAsJsonObject().get("display").getAsString();
                }
            }
        }
        // An id the server never offered fails the test here, rather than producing a sentence
        // with a missing word.
        throw new AssertionError("no option " + id);
    }

    /** The Sentence page of the home screen, with the server's options in its builder. */
    private SentenceFragment openSentence() throws Exception {
        // The cast requires the main screen to be showing the home page when this is called.
        HomeFragment home = (HomeFragment) SignedInHost.shownPage(main);
        home.goToSentence(new Bundle());
        AppHost.run(500);
        SentenceFragment sentence = null;
        // Keeps the last SentenceFragment among the home page's children. If there is none,
        // sentence stays null and reading builderFragment below throws.
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (child instanceof SentenceFragment) {
                sentence = (SentenceFragment) child;
            }
        }
        final SentenceBuilderFragment builder = sentence.builderFragment;
        // The wait for four option lines, one per KINDS entry, keeps build from clicking lines
        // that do not exist yet.
        SignedInHost.waitUntil(() -> builder.optionLines.size() == KINDS.length, 10000);
        return sentence;
    }

    /** Starts the app again, as the user would once paid, and opens The Sentence. */
    private SentenceFragment relaunchOnSentence() throws Exception {
        // The launcher activity is set up so it starts the next activity. The intent it starts,
        // awaited for up to 2 seconds, is then launched as the new main screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Replaces the inherited main field, which shownPage(main), shownSentence and text all
        // read afterwards.
        main = (MainBeatsActivity) AppHost.launch(AppHost.runUntilActivityStarted(2000));
        AppHost.run(2000);
        return openSentence();
    }

    /** Taps each part of the sentence and, in the options listed for it, the option with the id. */
    private void build(SentenceFragment sentence, String[] ids) throws Exception {
        SentenceBuilderFragment builder = sentence.builderFragment;
        for (int slot = 0; slot < ids.length; slot++) {
            // Clicking option line slot fills optionsLayout with the choices for that part.
            builder.optionLines.get(slot).performClick();
            AppHost.run(100);
            SentenceLineLayout chosen = null;
            // Scans every choice without stopping at a match. If no choice has the id, chosen
            // stays null and the click below throws.
            for (int i = 0; i < builder.optionsLayout.getChildCount(); i++) {
                SentenceLineLayout option = (SentenceLineLayout) builder.optionsLayout.getChildAt(i);
                if (option.getRef().getId().equals(ids[slot])) {
                    chosen = option;
                }
            }
            chosen.performClick();
            // The short wait lets each click's UI update run before the next line is clicked.
            AppHost.run(100);
        }
    }

    private void play(SentenceFragment sentence) throws Exception {
        // The play button sits in the transport fragment's player view, not in the builder. The
        // 500 ms wait lets the play request start.
        sentence.transportFragment.playerView.getPlayButton().performClick();
        AppHost.run(500);
    }

    private static PlayerBinder player() {
        // Taken from the application instance rather than the activity, so the same lookup works
        // before and after the relaunch.
        return BeatsApplication.getInstance().getPlayerBinder();
    }

    /** The ids of the tracks the server mixes for the sentence. */
    private List<String> mix(String[] ids) throws Exception {
        // Asks the server itself for the mix, sending the ids as place, activity, people and
        // genre. The assertions rely on the server answering the same track list for the same ids
        // each time.
        JsonArray tracks = SignedInHost.request(server, "POST", "/api/users/" + server.findUserId("demo") + "/recs/the_sentence",
                "place=" + ids[0] + "&activity=" + ids[1] + "&people=" + ids[2] + "&genre=" + ids[3] + "&time_zone=%2B0000")
                .getAsJsonArray("data");
        List<String> mix = new ArrayList<String>();
        for (JsonElement track : tracks) {
            mix.add(track.getAsJsonObject().get("id").getAsString());
        }
        return mix;
    }

    /** Waits until the player's queue is a sentence with the given tracks, and returns them. */
    private List<String> awaitMix(final List<String> expected) throws Exception {
        // List equality compares order too, so the queue must hold the server's tracks in the
        // server's order.
        SignedInHost.waitUntil(() -> expected.equals(queued()), 15000);
        return queued();
    }

    private static List<String> queued() {
        TrackGroup group = player().getTrackGroup();
        List<String> ids = new ArrayList<String>();
        // Any other group, including null, gives an empty list. That never equals a non-empty
        // expected mix, so awaitMix keeps waiting until a sentence queue arrives.
        if (group instanceof SentenceContainer) {
            for (Track track : group.getTracksList()) {
                ids.add(track.getId());
            }
        }
        return ids;
    }

    /**
     * Rebuilds a history row's text from resources and display words. If the people display is
     * "myself" in any case, R.string.sentence_by is used, otherwise R.string.sentence_with. The
     * whole sentence is upper-cased and ends with a period.
     */
    private String text(String[] ids) {
        String people = display(ids[2]);
        return (main.getString(R.string.sentence_im) + " " + display(ids[0]) + " "
                + main.getString(R.string.sentence_and_feel_like) + " " + display(ids[1]) + " "
                + main.getString("myself".equalsIgnoreCase(people) ? R.string.sentence_by : R.string.sentence_with) + " "
                + people + " " + main.getString(R.string.sentence_to) + " " + display(ids[3]) + ".").toUpperCase();
    }
}
