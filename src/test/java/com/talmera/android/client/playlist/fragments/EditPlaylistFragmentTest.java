/*
 * Edits the seeded playlist pl7 end to end. The path runs from its detail page to
 * EditPlaylistActivity, into the title page and back, then through reordering and deleting tracks
 * in the editor, and ends with a final save. The activity hosts a single fragment slot,
 * activity_playlist_fragment_fl, and whichever fragment occupies it shows which page is current.
 * save is shared by every step and always clicks the action bar's save button, so its effect
 * depends on the page showing. At the end only the server's stored name, description, access and
 * track order are checked.
 */
package com.talmera.android.client.playlist.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.playlist.activities.EditPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 20: the owner edits a playlist from its page: an empty title is refused, then a new title and
 * description, private access, a track dragged to the end and another removed are saved to the
 * server together.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EditPlaylistFragmentTest extends SignedInHost {

    @Test
    public void renamesMakesPrivateReordersAndRemoves() throws Exception {
        PlaylistDetailFragment page = SignedInHost.openPage(main, PlaylistDetailFragment.class, "pl7");
        // Waits for the page's three tracks so the editor's count check below starts from a known
        // number.
        SignedInHost.waitUntil(() -> page.getListAdapter().getCount() == 3, 10000);
        page.getView().findViewById(R.id.music_object_edit_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EditPlaylistActivity.class.getName(), opened.getComponent().getClassName());
        EditPlaylistActivity edit = (EditPlaylistActivity) AppHost.launch(opened);
        final EditPlaylistFragment editor = (EditPlaylistFragment) edit.getSupportFragmentManager()
                .findFragmentById(R.id.activity_playlist_fragment_fl);
        assertEquals(3, editor.trackAdapter.getCount());

        // Title and description, on their own page; an empty title is not taken.
        editor.getView().findViewById(R.id.edit_playlist_edit_title_ll).performClick();
        AppHost.run(500);
        EditPlaylistTitleFragment titles = (EditPlaylistTitleFragment) edit.getSupportFragmentManager()
                .findFragmentById(R.id.activity_playlist_fragment_fl);
        titles.titleEdit.setText("");
        // Saving with an empty title must leave the title fragment in the slot. The identity check
        // on the next line proves no page change happened.
        save(edit);
        assertTrue(edit.getSupportFragmentManager().findFragmentById(R.id.activity_playlist_fragment_fl) == titles);
        titles.titleEdit.setText("Long Road Trip");
        titles.descriptionEdit.setText("Songs for a longer drive.");
        // A valid save returns to the editor. The wait compares object identity, so only the same
        // editor instance counts.
        save(edit);
        SignedInHost.waitUntil(() -> edit.getSupportFragmentManager()
                .findFragmentById(R.id.activity_playlist_fragment_fl) == editor, 5000);

        ((CompoundButton) editor.getView().findViewById(R.id.edit_playlist_private_playlist_sw)).setChecked(true);

        // Red Sky is dragged to the end, then Hard Rain, now second, is removed.
        new PlaylistDragListener(editor).drop(0, 2);
        // getView builds row 1 outside any list. The action mode used next must already exist by
        // the time its menu item is clicked.
        View row = editor.trackAdapter.getView(1, null, editor.trackListView);
        row.findViewById(R.id.lv_row_edit_pl_check_box).performClick();
        editor.actionModeCallback.onActionItemClicked(editor.actionMode,
                editor.actionMode.getMenu().findItem(R.id.menu_edit_playlist_delete_tracks));
        // Deletion waits on a confirmation dialog. Its positive button confirms it, after which
        // the adapter holds two rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(200);
        assertEquals(2, editor.trackAdapter.getCount());

        // This save runs from the editor and sends the access, order and removal changes. The
        // activity finishing marks it done.
        save(edit);
        SignedInHost.waitUntil(edit::isFinishing, 10000);

        JsonObject playlist = SignedInHost.get(server, "/api/playlists/pl7").getAsJsonObject("data");
        assertEquals("Long Road Trip", playlist.get("name").getAsString());
        assertEquals("Songs for a longer drive.", playlist.get("description").getAsString());
        assertEquals("private", playlist.get("access").getAsString());
        JsonArray tracks = SignedInHost.get(server, "/api/playlists/pl7/tracks").getAsJsonArray("data");
        assertEquals(2, tracks.size());
        // Track ids come back in playlist order, so indexes 0 and 1 check both the drag and the
        // removal.
        assertEquals("tr3", tracks.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("tr12", tracks.get(1).getAsJsonObject().get("id").getAsString());
    }

    /**
     * Clicks the save button inside the action bar's custom view, then lets the app run briefly.
     * Callers that expect a page change or a finish still poll afterwards.
     */
    private static void save(EditPlaylistActivity edit) throws Exception {
        edit.getActionBar().getCustomView().findViewById(R.id.actionbar_save_button).performClick();
        AppHost.run(500);
    }
}
