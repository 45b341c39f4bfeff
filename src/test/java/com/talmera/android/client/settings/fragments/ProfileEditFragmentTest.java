/*
 * Edits the signed-in user's profile from the profile page's settings menu, then checks each
 * change on the test server. The name and bio are changed in the edit fields and saved from the
 * action bar. After that, the avatar and the cover each go through pickAndCrop: the gallery result
 * is handed back, the crop activity is built by hand, and its result is passed back to the main
 * activity. waitWithClock moves the main looper's clock for the crop screen, whose picture arrives
 * through delayed messages. uploaded then looks for an image with the matching intent on the
 * server.
 */
package com.talmera.android.client.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.android.client.settings.activities.ChoosePictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Job 29: editing one's profile from the profile's menu: the name and bio saved from the edit bar,
 * then a new avatar and a new cover, each picked, cropped and uploaded (real pictures: native
 * graphics).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditFragmentTest extends SignedInHost {

    @Test
    public void editsNameBioAvatarAndCover() throws Exception {
        main.onSectionClicked(NavItem.USER);
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof ProfileFragment, 5000);
        // Waiting for "@demo" ensures the profile has loaded before its settings menu item is
        // clicked.
        SignedInHost.waitUntil(() -> SignedInHost.showsText(SignedInHost.shownPage(main).getView(), "@demo"), 10000);
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        final ProfileEditFragment edit = SignedInHost.waitForPage(main, ProfileEditFragment.class);
        // The edit fields are filled once the page has fetched the profile, so the name and
        // username assertions below depend on this wait.
        SignedInHost.waitUntil(() -> edit.bioEdit.getText().toString().equals("Listening to everything, one album at a time."), 10000);
        assertEquals("Demo Listener", edit.fullNameEdit.getText().toString());
        assertEquals("@demo", edit.usernameText.getText().toString());

        // Changing the fields brings up the edit bar; its save sends both.
        edit.fullNameEdit.setText("Demo Renamed");
        edit.bioEdit.setText("Mostly jazz these days.");
        // The save button lives in the action bar's custom view, which appears once the fields
        // change.
        main.getSupportActionBar().getCustomView().findViewById(R.id.tv_save).performClick();
        // The save is asynchronous, so the server is polled until both the name and the bio
        // reflect it.
        SignedInHost.waitUntil(() -> "Demo Renamed".equals(user().get("full_name").getAsString()), 10000);
        SignedInHost.waitUntil(() -> SignedInHost.get(server, "/api/users/us1/bios").toString().contains("Mostly jazz these days."), 10000);

        pickAndCrop(edit.getView().findViewById(R.id.btn_edit_profile_pic));
        SignedInHost.waitUntil(() -> uploaded("default"), 10000);
        pickAndCrop(edit.getView().findViewById(R.id.btn_edit_background));
        SignedInHost.waitUntil(() -> uploaded("cover"), 10000);
    }

    /** Taps the button, picks a picture as the gallery would, and saves its crop. */
    private void pickAndCrop(View button) throws Exception {
        // The edit button starts a pick intent for a result, and Robolectric records it without
        // running any gallery.
        button.performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // This feeds back the result a gallery would give: RESULT_OK with the picture's file URI
        // as data.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        // Running the looper for 200 ms lets the app react to the pick by starting the crop
        // activity, which the next line reads.
        AppHost.run(200);

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ChoosePictureActivity.class.getName(), crop.getComponent().getClassName());
        // Robolectric does not launch started activities by itself, so the crop activity is built
        // from the recorded intent and taken through setup.
        final ChoosePictureActivity chooser = Robolectric.buildActivity(ChoosePictureActivity.class, crop).setup().get();
        final ChoosePictureFragment fragment = (ChoosePictureFragment) chooser.getSupportFragmentManager()
                .findFragmentById(R.id.choose_picture_fragment);
        // The image loader hands the decoded picture over in batches, on the clock.
        waitWithClock(() -> fragment.ready, 10000);
        chooser.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_save_button).performClick();
        // The save finishes the crop activity once its result is set, and only then is the result
        // code valid to read.
        SignedInHost.waitUntil(chooser::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The crop's result intent is handed back to the main activity, which goes on to upload
        // the picture.
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        AppHost.run(200);
    }

    /** Runs the main thread with its clock moving until the check holds, for at most the given time. */
    private static void waitWithClock(Callable<Boolean> check, long millis) throws Exception {
        // Unlike waitUntil, each pass here advances the main looper's clock by 100 ms so delayed
        // messages run, and sleeps 20 ms so background threads can progress. The deadline uses
        // wall-clock time.
        long end = System.currentTimeMillis() + millis;
        while (!Boolean.TRUE.equals(check.call())) {
            // This fails only after the check has stayed false past the deadline; a check that
            // already holds returns without moving the clock.
            assertTrue("timed out waiting for the screen", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A picture in the app's cache, as a gallery hands it over. */
    private Uri picture() throws Exception {
        // The picture is a 900 by 600 solid blue bitmap. PNG is lossless, so the quality argument
        // of 100 has no effect on the file.
        Bitmap bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The fixed file name means the cover's picture overwrites the avatar's in the cache.
        File file = new File(main.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * This returns the "data" object of the user's JSON on the test server.
     */
    private JsonObject user() throws Exception {
        return SignedInHost.get(server, "/api/users/us1").getAsJsonObject("data");
    }

    private boolean uploaded(String intent) throws Exception {
        // The method returns true on the first image whose intent matches and whose id starts with
        // "im". It returns false when none match, including for an empty list.
        for (JsonElement image : SignedInHost.get(server, "/api/users/us1/images").getAsJsonArray("data")) {
            JsonObject o = image.getAsJsonObject();
            if (intent.equals(o.get("intent").getAsString()) && o.get("id").getAsString().startsWith("im")) {
                return true;
            }
        }
        return false;
    }
}
