/*
 * Drives the whole create-playlist flow through the real screens under Robolectric, using the main
 * activity and the server that SignedInHost provides. Control passes from the My Playlists tab's
 * create row to CreateNewPlaylistActivity, then to the description activity and back by a result,
 * then through the gallery and crop results. Only after that does the action bar's done view
 * submit. The server's list of the user's playlists is read before and after, so the checks rely
 * on the server starting with exactly one playlist. The steps must run in this order, because each
 * screen is launched from an intent that the previous click started.
 */
package com.talmera.android.client.playlist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.myplaylists.MyPlaylistsListFragment;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.android.client.playlist.activities.CreateNewPlaylistActivity;
import com.talmera.android.client.playlist.activities.CreateNewPlaylistDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 19: creating a playlist from My Playlists' create row: an empty title is refused; then a
 * title, a description written on its own screen, private access and a cover picked from the
 * gallery and cropped make the playlist on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePlaylistFragmentTest extends SignedInHost {

    @Test
    public void refusesAnEmptyTitleThenCreatesThePlaylist() throws Exception {
        // My Playlists has to be shown first because the create row lives in that tab's view. The
        // wait covers the tab and its list view not existing yet.
        main.onSectionClicked(NavItem.MY_PLAYLIST);
        SignedInHost.waitUntil(() -> ownTab() != null && ownTab().listView != null, 5000);
        View createRow = ownTab().getView().findViewById(R.id.my_playlists_new_playlist_layout);
        createRow.performClick();
        // getNextStartedActivity pops the intent that the row's click started. Robolectric does
        // not start that activity itself, so AppHost.launch builds it from the intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNewPlaylistActivity.class.getName(), opened.getComponent().getClassName());
        CreateNewPlaylistActivity create = (CreateNewPlaylistActivity) AppHost.launch(opened);
        CreatePlaylistFragment form = (CreatePlaylistFragment) create.getSupportFragmentManager()
                .findFragmentById(R.id.activity_playlist_fragment_fl);
        // The done button is the action bar's custom view. It is kept here so both submits click
        // the same view.
        View done = create.getActionBar().getCustomView();

        // With no title set, this submit must leave the activity open and add nothing: the server
        // still lists only the one playlist it began with.
        done.performClick();
        AppHost.run(1000);
        assertFalse(create.isFinishing());
        assertEquals(1, ownPlaylists().size());

        form.titleEdit.setText("Evening Drive");

        // The description, on its own screen.
        form.getView().findViewById(R.id.create_playlist_add_desc_fl).performClick();
        // The description screen hands its text back as a result. Clicking its title view finishes
        // it, and receiveResult delivers its result intent to the create activity as the system
        // would.
        Intent descIntent = shadowOf(create).getNextStartedActivity();
        CreateNewPlaylistDescriptionActivity describe = (CreateNewPlaylistDescriptionActivity) AppHost.launch(descIntent);
        PlaylistDescriptionFragment descForm = (PlaylistDescriptionFragment) describe.getSupportFragmentManager()
                .findFragmentById(R.id.activity_playlist_fragment_fl);
        descForm.descriptionEdit.setText("Songs for the ride home.");
        AppHost.run(1000);
        descForm.titleView.performClick();
        assertTrue(describe.isFinishing());
        shadowOf(create).receiveResult(descIntent, Activity.RESULT_OK, shadowOf(describe).getResultIntent());

        // The cover: the gallery's pick, then the crop screen's picture.
        File picture = File.createTempFile("cover", ".png");
        // A real 8 by 8 PNG is written so that the file URI given for both the gallery pick and
        // the crop result points at readable image data.
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        form.getView().findViewById(R.id.create_playlist_personalize_fl).performClick();
        Intent gallery = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result leads to the crop screen, whose intent is popped next. Its result
        // carries the same picture under the imageUri extra.
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("imageUri", Uri.fromFile(picture)));

        // Private access is set just before submitting, so the submit sends the checked state.
        form.privateSwitch.setChecked(true);
        // The switch draws with its canvas saves and restores in pairs.
        form.privateSwitch.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        done.performClick();
        // The create activity finishing is the sign that the submit went through. The limit here
        // is longer than the earlier waits.
        SignedInHost.waitUntil(create::isFinishing, 10000);

        JsonObject created = null;
        // The new playlist is found by name, not by position, so the server's order does not
        // matter. If no name matches, created stays null and the next line throws.
        for (JsonElement playlist : ownPlaylists()) {
            if ("Evening Drive".equals(playlist.getAsJsonObject().get("name").getAsString())) {
                created = playlist.getAsJsonObject();
            }
        }
        assertEquals("Songs for the ride home.", created.get("description").getAsString());
        assertEquals("private", created.get("access").getAsString());
        // The cover is checked apart from the playlist's fields: the images list under the new id
        // is polled until it is not empty.
        final String id = created.get("id").getAsString();
        SignedInHost.waitUntil(() -> SignedInHost.get(server, "/api/playlists/" + id + "/images")
                .getAsJsonArray("data").size() > 0, 10000);
    }

    /**
     * Looks up the My Playlists list fragment as a child of the page that main currently shows.
     * Callers check for null because the tab may not be there yet.
     */
    private MyPlaylistsListFragment ownTab() {
        return SignedInHost.child(SignedInHost.shownPage(main), MyPlaylistsListFragment.class);
    }

    /**
     * Reads the data array of user us1's playlists from the server. Each call is a fresh request,
     * so the counts before and after reflect the server's state at that moment.
     */
    private JsonArray ownPlaylists() throws Exception {
        return SignedInHost.get(server, "/api/users/us1/playlists").getAsJsonArray("data");
    }
}
