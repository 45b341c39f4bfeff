/*
 * Runs onboarding against the SDK's test server for new users and for an already onboarded one. A
 * helper signs a user up through the SDK and logs in on the login screen, keeping the intent the
 * login starts. open() builds OnboardingActivity from that intent. Every wait goes through step(),
 * which idles the main looper 20 ms, draws the bubbles on an off-screen canvas so their physics
 * advances, and sleeps 20 ms. Bubbles therefore only move during waits. Taps and holds are real
 * touch events at points from spotOn, and the server's onboarding record is read over HTTP to
 * check what was sent.
 */
package com.talmera.android.client.onboarding.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.login.LoginHost;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.onboarding.activities.OnboardingActivity;
import com.talmera.android.client.onboarding.views.Bubble;
import com.talmera.android.client.onboarding.views.BubbleSize;
import com.talmera.android.client.onboarding.views.BubbleType;
import com.talmera.android.client.onboarding.views.OnboardingBubblesView;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.android.client.settings.activities.ChoosePictureActivity;
import com.talmera.android.client.settings.fragments.GeneralSettingsFragment;
import com.talmera.androidsdk.SdkServer;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.DaisyUserSingleResponse;
import com.talmera.androidsdk.services.ServiceLocator;
import com.talmera.androidsdk.toolbox.core.auth.AuthApi;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Onboarding of a user the server has not onboarded yet, from the app's start and the user's login,
 * which opens OnboardingActivity, to the main screen, against the replacement server. The bubbles get their frames (the
 * physics steps in onDraw) from the test's main-thread loop.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFragmentTest extends LoginHost {

    /**
     * Set by open(). step() only draws it once it is set, so waits before onboarding opens still
     * run the looper.
     */
    private OnboardingBubblesView bubbles;
    /**
     * The intent that login or settings started onboarding with. It must be set before open() is
     * called.
     */
    private Intent onboarding;
    /**
     * An off-screen 480 by 800 canvas; drawing into it is what runs the bubbles' frames, and its
     * pixels are never read.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    @After
    public void tearDown() {
        // SdkServer is reached through static calls, so it is stopped after every test.
        SdkServer.stop();
    }

    @Test
    public void newUserPicksGenresArtistsAndPhotoThenReachesTheMainScreen() throws Exception {
        String userId = signUpAndLogIn("robin", "Robin Newcomer");
        OnboardingActivity activity = open();
        final OnboardingFragment fragment = fragment(activity);

        // Welcome: the user's first name, and a bubble for each genre the server has.
        runUntil(() -> bubbles.getBubbles().size() == 4
                && ((TextView) activity.findViewById(R.id.onboarding_welcomeTitle)).length() > 0);
        assertEquals("WELCOME, ROBIN",
                ((TextView) activity.findViewById(R.id.onboarding_welcomeTitle)).getText().toString());
        // The bubble ids must be exactly the server's four genres, eg1 to eg4.
        assertEquals(Set.of("eg1", "eg2", "eg3", "eg4"), ids(bubbles.getBubbles()));
        // Their physics pulls them in from both sides of the screen.
        runUntil(() -> onScreen(bubbles.getBubbles()));

        // Profile photo: picked, then cropped, then shown in place of the empty border.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.onboarding_profileWrapper).performClick();
        // The pick and the crop are caught as started-for-result and answered by hand in that
        // order: the pick's result starts the crop, and the crop's result sets the photo.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = picture();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(ChoosePictureActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen gets the picked uri in its Image extra and is answered with it under
        // imageUri.
        assertEquals(picture, crop.intent.getParcelableExtra("Image"));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("imageUri", picture));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboarding_profile).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.onboarding_profileBorder).getVisibility());

        // Genres: a tap grows a bubble, then Next sends the choice.
        activity.findViewById(R.id.onboarding_startInstructions).performClick();
        // 1000 ms of frames lets the bubbles settle before any is touched.
        runFrames(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.onboarding_next).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.onboarding_more).getVisibility());
        // With an empty set, fresh takes the first listed bubble that has an uncovered spot.
        Bubble genre = tap(fresh(new HashSet<Bubble>()));
        assertEquals(BubbleSize.MEDIUM, genre.getSize());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboarding_next).getVisibility());
        activity.findViewById(R.id.onboarding_next).performClick();

        // Artists: the server suggests those of the grown genre; "more artists" asks for others.
        runUntil(() -> fragment.state == OnboardingState.ARTIST && fragment.artists != null
                && bubbles.getBubbles().size() == fragment.artists.size());
        Set<String> suggested = ids(bubbles.getBubbles());
        // Which genre fresh tapped depends on the list order, so the expected pair follows it: eg1
        // gives ar1 and ar2, eg2 gives ar3 and ar4, eg3 gives ar5 and ar6, and otherwise ar7 and
        // ar8.
        assertEquals(genre.getID().equals("eg1") ? Set.of("ar1", "ar2")
                : genre.getID().equals("eg2") ? Set.of("ar3", "ar4")
                : genre.getID().equals("eg3") ? Set.of("ar5", "ar6") : Set.of("ar7", "ar8"), suggested);
        for (Bubble bubble : bubbles.getBubbles()) {
            assertEquals(BubbleType.ARTIST, bubble.getType());
        }
        // picked keeps tapped artists, so fresh never taps one twice, which would make it large
        // instead of medium.
        Set<Bubble> picked = new HashSet<Bubble>();
        picked.add(tap(fresh(picked)));
        final View more = activity.findViewById(R.id.onboarding_more);
        // The button fades in, so the click waits until it is visible and its alpha is above 0.
        runUntil(() -> more.getVisibility() == View.VISIBLE && more.getAlpha() > 0);
        more.performClick();
        runUntil(() -> ids(bubbles.getBubbles()).size() > 2);
        Set<String> offered = ids(bubbles.getBubbles());
        // What remains after removing the first suggestions must be non-empty: the new bubbles
        // include artists not offered before.
        offered.removeAll(suggested);
        assertFalse(offered.isEmpty());
        runFrames(1000);
        // With one artist picked Next stays hidden; two more taps bring it, three picks in all.
        assertEquals(View.GONE, activity.findViewById(R.id.onboarding_next).getVisibility());
        picked.add(tap(fresh(picked)));
        picked.add(tap(fresh(picked)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboarding_next).getVisibility());

        // Finish: the choice is posted, the token refreshed and the main screen opened.
        String tokenBefore = PreferencesStore.getDaisyAccessToken();
        activity.findViewById(R.id.onboarding_next).performClick();
        // Scans started activities until MainActivity's intent appears; the intents passed over
        // are consumed.
        Intent main = runUntilStarted(MainActivity.class);
        assertNotNull(main);
        // FLAG_ACTIVITY_CLEAR_TASK means onboarding is not left in the task under the main screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Read with the current access token; the server's state must read 2 once the choice is
        // posted.
        assertEquals(2, serverOnboarding(userId).get("state").getAsInt());
        assertTrue(PreferencesStore.isOnboarded());
        assertNotEquals(tokenBefore, PreferencesStore.getDaisyAccessToken());
        assertFalse(PreferencesStore.getDaisyAccessToken().isEmpty());
    }

    @Test
    public void bubbleSizesAndArtistRatingsAreWhatTheServerIsSent() throws Exception {
        String userId = signUpAndLogIn("sasha", "Sasha Rules");
        OnboardingActivity activity = open();
        final OnboardingFragment fragment = fragment(activity);
        runUntil(() -> bubbles.getBubbles().size() == 4);
        activity.findViewById(R.id.onboarding_startInstructions).performClick();
        // 2000 ms of frames here, before any bubble is touched.
        runFrames(2000);

        // Genres: one tap is medium (1), two are large (2), three are back to normal (0), holding
        // pops the bubble (-1: the server drops the genre).
        Set<Bubble> used = new HashSet<Bubble>();
        // used keeps every touched bubble out of later fresh picks, so each bubble gets only its
        // own taps.
        Bubble once = tap(fresh(used));
        used.add(once);
        Bubble twice = tap(tap(fresh(used)));
        used.add(twice);
        Bubble thrice = tap(tap(tap(fresh(used))));
        used.add(thrice);
        // hold returns only once the bubble has left the list, so it comes back popped.
        Bubble held = hold(fresh(used));
        activity.findViewById(R.id.onboarding_next).performClick();
        runUntil(() -> fragment.state == OnboardingState.ARTIST && fragment.artists != null
                && bubbles.getBubbles().size() == fragment.artists.size());
        // The genre choice was sent by Next, so it can be read as soon as the artist step is
        // shown.
        JsonObject genres = serverOnboarding(userId).getAsJsonObject("onboarding").getAsJsonObject("genres");
        assertEquals(1, genres.get(once.getID()).getAsInt());
        assertEquals(2, genres.get(twice.getID()).getAsInt());
        assertEquals(0, genres.get(thrice.getID()).getAsInt());
        // The popped genre is absent from the server's record, not stored as -1.
        assertNull(genres.get(held.getID()));
        runFrames(1500);

        // Artists: sizes as for genres, a popped artist is selected (-1), one left at normal size
        // when "more artists" is asked for is dismissed (0).
        used.clear();
        Bubble artistOnce = tap(fresh(used));
        used.add(artistOnce);
        Bubble artistTwice = tap(tap(fresh(used)));
        used.add(artistTwice);
        Bubble selected = hold(fresh(used));
        List<String> dismissed = new ArrayList<String>();
        // Every untouched bubble still at normal size before more artists are fetched is noted
        // now, as each must reach the server as 0.
        for (Bubble bubble : bubbles.getBubbles()) {
            if (!used.contains(bubble) && bubble.getSize() == BubbleSize.NORMAL) {
                dismissed.add(bubble.getID());
            }
        }
        assertFalse(dismissed.isEmpty());
        final View more = activity.findViewById(R.id.onboarding_more);
        runUntil(() -> more.getVisibility() == View.VISIBLE && more.getAlpha() > 0);
        more.performClick();
        // Done when the fetch has ended and the noted ids are no longer all shown, so the list is
        // the new one.
        runUntil(() -> !fragment.fetchingMore && !bubbles.getBubbles().isEmpty()
                && !ids(bubbles.getBubbles()).containsAll(dismissed) && bubbles.getBubbles().size() > 2);
        runFrames(1000);
        used.add(selected);
        // Tapped once after the fetch, so it must read 1 like artistOnce.
        Bubble third = tap(fresh(used));
        activity.findViewById(R.id.onboarding_next).performClick();
        runUntilStarted(MainActivity.class);

        JsonObject objects = serverOnboarding(userId).getAsJsonObject("onboarding").getAsJsonObject("objects");
        assertEquals(1, objects.get(artistOnce.getID()).getAsInt());
        assertEquals(2, objects.get(artistTwice.getID()).getAsInt());
        assertEquals(1, objects.get(third.getID()).getAsInt());
        assertEquals(-1, objects.get(selected.getID()).getAsInt());
        for (String id : dismissed) {
            assertEquals(id, 0, objects.get(id).getAsInt());
        }
    }

    @Test
    public void aUserWhoRatedEveryArtistPicksMusicAgainFromSettings() throws Exception {
        // Onboarded on another device, with every artist of the catalogue rated.
        MainBeatsActivity main = SignedInHost.signInDemo();
        // Genre eg1 at size 1 and all eight artists, ar1 to ar8, rated 0 stand for a user who
        // finished onboarding elsewhere; the bodies are JSON strings.
        SignedInHost.request(server, "PUT", "/api/users/us1/onboarding/genres", "{\"genres\":{\"eg1\":1}}");
        SignedInHost.request(server, "POST", "/api/users/us1/onboarding",
                "{\"objects\":{\"ar1\":0,\"ar2\":0,\"ar3\":0,\"ar4\":0,\"ar5\":0,\"ar6\":0,\"ar7\":0,\"ar8\":0}}");

        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        // The launch-onboarding preference is clicked through the settings list, as a user would.
        SettingsHost.clickPreference(main, settings.getListView(),
                settings.findPreference(main.getString(R.string.settings_launch_onboarding)));
        // The intent this preference starts becomes the one open() builds onboarding from.
        onboarding = LoginHost.nextActivity();
        OnboardingActivity activity = open();
        final OnboardingFragment fragment = fragment(activity);
        runUntil(() -> bubbles.getBubbles().size() == 4);
        activity.findViewById(R.id.onboarding_startInstructions).performClick();
        runFrames(1000);
        // Any one grown genre is enough to move on.
        tap(fresh(new HashSet<Bubble>()));
        activity.findViewById(R.id.onboarding_next).performClick();

        // The artists are offered again, and "more artists" adds others, so three can be picked.
        runUntil(() -> fragment.state == OnboardingState.ARTIST && fragment.artists != null
                && bubbles.getBubbles().size() == fragment.artists.size());
        Set<String> suggested = ids(bubbles.getBubbles());
        Set<Bubble> picked = new HashSet<Bubble>();
        picked.add(tap(fresh(picked)));
        final View more = activity.findViewById(R.id.onboarding_more);
        runUntil(() -> more.getVisibility() == View.VISIBLE && more.getAlpha() > 0);
        more.performClick();
        // Waits until the fetch has ended and at least one shown bubble was not among the first
        // suggestions.
        runUntil(() -> !fragment.fetchingMore && !suggested.containsAll(ids(bubbles.getBubbles())));
        runFrames(1000);
        picked.add(tap(fresh(picked)));
        picked.add(tap(fresh(picked)));
        activity.findViewById(R.id.onboarding_next).performClick();
        assertNotNull(runUntilStarted(MainActivity.class));

        // The server holds the new choices.
        JsonObject objects = serverOnboarding("us1").getAsJsonObject("onboarding").getAsJsonObject("objects");
        // Each of the three picks was tapped once, so each must read 1; the bubble's id is the
        // failure message.
        for (Bubble bubble : picked) {
            assertEquals(bubble.getID(), 1, objects.get(bubble.getID()).getAsInt());
        }
    }

    /**
     * Signs a new user up through the SDK (the server's POST users), then logs them in on the login
     * screen of the app's start; the app opens onboarding next, as for any user not onboarded.
     */
    private String signUpAndLogIn(String username, String fullName) throws Exception {
        // The password is the username followed by 1234, and login below types the same one.
        DaisyUser user = new DaisyUser(username, fullName, username + "@example.com");
        UserTokens tokens = new UserTokens(UserTokens.TokenType.PASSWORD);
        tokens.setPassword(username + "1234");
        SdkServer.Result<DaisyUserSingleResponse> created = new SdkServer.Result<DaisyUserSingleResponse>();
        ServiceLocator.getInstance().get(AuthApi.class)
                .createUser(user, tokens, created, "female", "1990-01-01", "")
                .execute(SdkServer.spiceManager());
        // A null error in the awaited result means the server created the user.
        assertNull(SdkServer.await(created).error);
        // loginButton on the start screen leads to the form; login_button submits it.
        LoginActivity login = LoginHost.openLogin();
        LoginHost.click(login, R.id.loginButton);
        ((EditText) login.findViewById(R.id.username_et)).setText(username);
        ((EditText) login.findViewById(R.id.password_et)).setText(username + "1234");
        LoginHost.click(login, R.id.login_button);
        onboarding = LoginHost.nextActivity();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        // Read from the stored preferences after login, for the later server reads.
        return PreferencesStore.getUserId();
    }

    /** Opens onboarding with the intent the login started it with. */
    private OnboardingActivity open() {
        // setup() takes the activity through create, start and resume, so its views exist for the
        // lookup that follows.
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        bubbles = (OnboardingBubblesView) activity.findViewById(R.id.onboarding_bubbles);
        return activity;
    }

    private static OnboardingFragment fragment(OnboardingActivity activity) {
        // The fragment is found by the id of its container in the activity.
        return (OnboardingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.onboarding_fragment);
    }

    /** A bubble not used yet with a spot that no other bubble covers. */
    private Bubble fresh(Set<Bubble> used) {
        // Bubbles are walked in list order, so the result is the first eligible one; none at all
        // fails the test.
        for (Bubble bubble : bubbles.getBubbles()) {
            if (!used.contains(bubble) && spotOn(bubble) != null) {
                return bubble;
            }
        }
        throw new AssertionError("no free bubble to touch");
    }

    /** A tap on the bubble; returns it with its new size. */
    private Bubble tap(Bubble bubble) throws InterruptedException {
        // spotOn gives null for a fully covered bubble, so tap must be given a bubble from fresh,
        // which always has a spot.
        float[] spot = spotOn(bubble);
        long t = SystemClock.uptimeMillis();
        // Down and up are sent at the same point, 60 ms apart in event time, with no frames run
        // between them.
        bubbles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, spot[0], spot[1], 0));
        bubbles.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, spot[0], spot[1], 0));
        // 100 ms of frames let the new size settle before the caller reads it.
        runFrames(100);
        return bubble;
    }

    /** Holds a finger on the bubble until it pops, then lifts it. */
    private Bubble hold(final Bubble bubble) throws Exception {
        float[] spot = spotOn(bubble);
        long t = SystemClock.uptimeMillis();
        bubbles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, spot[0], spot[1], 0));
        // The finger stays down while frames run, until the bubble leaves the list; the lift then
        // carries the real elapsed time.
        runUntil(() -> !bubbles.getBubbles().contains(bubble));
        bubbles.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                spot[0], spot[1], 0));
        runFrames(100);
        return bubble;
    }

    /** A point inside the bubble that no bubble drawn over it covers, or null. */
    private float[] spotOn(Bubble bubble) {
        List<Bubble> list = bubbles.getBubbles();
        // Only bubbles later in the list are tested as covering this one, taking them to be drawn
        // over it.
        List<Bubble> over = list.subList(list.indexOf(bubble) + 1, list.size());
        float radius = bubble.getWidth() / 2;
        // Tries the centre, then eight points 45 degrees apart at half and at 0.8 of the radius,
        // with getX and getY as the centre. For example, a bubble at (100, 100) that is 80 wide
        // yields (100, 100) first, then (120, 100) for part 0.5 and k 0.
        for (float part : new float[] {0f, 0.5f, 0.8f}) {
            for (int k = 0; k < 8; k++) {
                float x = bubble.getX() + (float) (part * radius * Math.cos(k * Math.PI / 4));
                float y = bubble.getY() + (float) (part * radius * Math.sin(k * Math.PI / 4));
                boolean covered = false;
                for (Bubble other : over) {
                    // A point counts as covered if it lies inside the circle of any later bubble.
                    covered |= Math.hypot(x - other.getX(), y - other.getY()) < other.getWidth() / 2;
                }
                if (!covered) {
                    return new float[] {x, y};
                }
            }
        }
        // Null when every sample point is covered; fresh skips such bubbles.
        return null;
    }

    private boolean onScreen(List<Bubble> list) {
        // Fails on any centre outside the view's bounds; the edges themselves count as on screen.
        for (Bubble bubble : list) {
            if (bubble.getX() < 0 || bubble.getX() > bubbles.getWidth()
                    || bubble.getY() < 0 || bubble.getY() > bubbles.getHeight()) {
                return false;
            }
        }
        return true;
    }

    private static Set<String> ids(List<Bubble> list) {
        Set<String> ids = new HashSet<String>();
        for (Bubble bubble : list) {
            ids.add(bubble.getID());
        }
        return ids;
    }

    /** Runs the main thread, its clock and the bubbles' frames for the given time. */
    private void runFrames(long millis) throws InterruptedException {
        // Measured in wall-clock time, not the looper's. Each step sleeps 20 ms, so 1000 ms gives
        // at most about 50 steps, each advancing the looper 20 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private void runUntil(Callable<Boolean> done) throws Exception {
        // A 20 s real-time limit. The condition is checked before each step, so one already true
        // runs no frame.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    private Intent runUntilStarted(Class<? extends Activity> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            step();
            Intent started;
            // Drains every started intent after each step and discards the ones that don't match.
            // Null is returned after 20 s.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
        }
        return null;
    }

    private void step() throws InterruptedException {
        // The looper runs before the draw, so posted work lands in the same frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        if (bubbles != null) {
            bubbles.draw(frame);
        }
        // The real sleep gives work on other threads, such as server calls, time between frames.
        Thread.sleep(20);
    }

    /** A small picture in the app's files, as the picker returns it. */
    private static Uri picture() throws Exception {
        // Written to the cache directory as a 64 by 64 PNG and returned as a file uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** The server's onboarding record of the user: state, genre sizes and artist ratings. */
    private JsonObject serverOnboarding(String userId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/api/users/" + userId + "/onboarding").openConnection();
        // Uses the access token current at the call, so after a refresh the new token is sent.
        connection.setRequestProperty("Authorization", "Bearer " + PreferencesStore.getDaisyAccessToken());
        InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
        JsonObject body = JsonParser.parseReader(reader).getAsJsonObject();
        reader.close();
        // Only the data member is returned; callers read state or onboarding from it.
        return body.getAsJsonObject("data");
    }
}
