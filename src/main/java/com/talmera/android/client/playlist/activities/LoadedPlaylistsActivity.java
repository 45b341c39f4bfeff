/*
 * Shows the list of loaded playlists and returns the user's pick to the caller. A first create
 * adds the list fragment with the intent's extras as its arguments. Choosing a playlist sets a
 * result carrying its id and title, finishes the activity and overrides the exit animation. The
 * menu key is consumed, so no options menu opens.
 */
package com.talmera.android.client.playlist.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.playlist.fragments.LoadedPlaylistsFragment;

public class LoadedPlaylistsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playlist);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // After recreation the fragment manager restores the list, so a new one is added only on
        // the first create.
        if (savedInstanceState == null) {
            LoadedPlaylistsFragment f = new LoadedPlaylistsFragment();
            f.setArguments(getIntent().getExtras());
            transaction.add(R.id.activity_playlist_fragment_fl, f);
        }

        // The transaction is committed even when nothing was added; an empty commit changes
        // nothing.
        transaction.commit();
    }

    /**
     * The caller receives result code 5321, with the id under "selected_playlist_id" and the title
     * under "selected_playlist_NAME". Both keys must match exactly what the caller reads.
     */
    @Override
    public void onPlaylistChosen(String playlistId, String playlistTitle) {
        Intent data = new Intent().putExtra("selected_playlist_id", playlistId);
        data.putExtra("selected_playlist_NAME", playlistTitle);
        setResult(5321, data);
        finish();
        // This is called right after finish, which is where the platform applies an overriding
        // exit transition.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_the_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
