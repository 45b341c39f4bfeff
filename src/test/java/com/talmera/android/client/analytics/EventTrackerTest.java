/*
 * Drives the launcher to the login screen, lets two screens record their views, then calls the
 * tracker's flush by hand and checks the server's received batches. The test waits for the
 * tracker's timer thread to sleep before opening the login screen, so the timer's first, immediate
 * flush has already run. Otherwise the screen views could be sent early, or split over batches.
 * The helpers poll shared state: the local event store, the server's list of received batches, and
 * the JVM's thread list.
 */
package com.talmera.android.client.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.events.EventStore;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.androidsdk.toolbox.core.models.event.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 42: the screen views the app records are stored, and the tracker's flush sends the stored
 * events to the server's events route together, in one batch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EventTrackerTest extends AppHost {

    @Test
    public void twoScreenViewsReachTheServerInOneBatch() throws Exception {
        // The launcher's start makes the tracker, whose timer flushes once at once and then waits
        // for its interval; then the login screen's entrance and its form each record a screen view.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The intent the launcher starts; with no stored login it is the login screen's.
        Intent login = AppHost.runUntilActivityStarted(2000);
        SignedInHost.waitUntil(EventTrackerTest::timerWaitsForItsInterval, 5000);
        LoginActivity activity = (LoginActivity) AppHost.launch(login);
        activity.findViewById(R.id.loginButton).performClick();
        AppHost.run(500);
        // Both ids must be in the store before the flush, or the batch checked below could hold
        // only one of them.
        SignedInHost.waitUntil(() -> stored().contains("entrance_main") && stored().contains("login_main"), 5000);

        // What the timer does at each interval.
        EventTracker.getInstance().flushEvents();

        // batchWith stays null until the server has a batch naming the entrance screen, so
        // waitUntil keeps polling.
        SignedInHost.waitUntil(() -> batchWith("entrance_main") != null, 5000);
        List<String> impressions = new ArrayList<>();
        for (JsonElement sent : batchWith("entrance_main")) {
            // Only events whose topic is impression are collected; other events sent in the same
            // batch are skipped.
            if (sent.getAsJsonObject().get("topic").getAsString().equals("impression")) {
                impressions.add(sent.getAsJsonObject().getAsJsonObject("payload").get("targetId").getAsString());
            }
        }
        // The collected list is the failure message, so a miss shows which ids did arrive.
        assertTrue(impressions.toString(), impressions.contains("entrance_main") && impressions.contains("login_main"));
        // Sent events leave the store.
        SignedInHost.waitUntil(() -> !stored().contains("entrance_main"), 5000);
    }

    /**
     * Finds the tracker's timer thread by its name, EventTracker.TAG. TIMED_WAITING means it
     * sleeps with a time limit, which is its wait between flushes. Returns false while no such
     * thread exists yet.
     */
    private static boolean timerWaitsForItsInterval() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(EventTracker.TAG) && thread.getState() == Thread.State.TIMED_WAITING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-reads the store on each call, so a polled condition sees events added or removed since
     * the last check.
     */
    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (Event event : EventStore.getInstance().readEvents()) {
            names.add(event.getTargetId());
        }
        return names;
    }

    /**
     * Returns the first received batch that parses as a JSON array and whose raw text holds the
     * screen id in quotes. The quotes keep an id that merely contains the name from matching.
     * Returns null if there is none. Text that is not JSON makes parseString throw.
     */
    private JsonArray batchWith(String screen) {
        for (String batch : server.getEventBatches()) {
            JsonElement json = JsonParser.parseString(batch);
            if (json.isJsonArray() && batch.contains("\"" + screen + "\"")) {
                return json.getAsJsonArray();
            }
        }
        return null;
    }
}
