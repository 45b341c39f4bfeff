/*
 * Hosts the playlist description fragment in the shared playlist layout. A first create builds the
 * fragment through its factory and seeds it with the intent's "playlist_desc" extra. After
 * recreation the fragment already in the container is reused and shown. The menu key is consumed,
 * so no options menu opens.
 */
package com.talmera.android.client.playlist.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.playlist.fragments.PlaylistDescriptionFragment;

public class CreateNewPlaylistDescriptionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playlist);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        PlaylistDescriptionFragment f = null;

        if(savedInstanceState != null ) {
            f = (PlaylistDescriptionFragment)getSupportFragmentManager().findFragmentById(R.id.activity_playlist_fragment_fl);
            transaction.show(f);
        }

        if( f == null ) {
            Intent i = getIntent();
            // This stays null when there is no intent or the extra is missing, and the null is
            // passed to newInstance unchanged.
            String initialDesc = null;
            if( i != null ) {
                initialDesc = i.getStringExtra("playlist_desc");
            }

            f = PlaylistDescriptionFragment.newInstance(initialDesc);
            transaction.add(R.id.activity_playlist_fragment_fl, f);
        }

        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key; every other key falls through to the default
        // handling.
        switch ( keyCode ) {
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
