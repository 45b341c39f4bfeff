/*
 * Hosts a single create-playlist fragment in the shared playlist layout. On a first create it adds
 * a new fragment and passes the launching intent's extras to it as arguments. After recreation it
 * reuses the fragment already in the container and shows it.
 */
package com.talmera.android.client.playlist.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.playlist.fragments.CreatePlaylistFragment;

public class CreateNewPlaylistActivity extends BaseActivity {

    private final String TAG = CreateNewPlaylistActivity.class.getCanonicalName();

    @SuppressWarnings("unused")
    private final boolean showingDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playlist);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        CreatePlaylistFragment f = null;

        if (savedInstanceState != null) {
            f = (CreatePlaylistFragment) getSupportFragmentManager().findFragmentById(R.id.activity_playlist_fragment_fl);
            transaction.show(f);
        }

        // This also covers a restored state where the container held no fragment; a fresh one is
        // then added.
        if (f == null) {
            f = new CreatePlaylistFragment();
            transaction.add(R.id.activity_playlist_fragment_fl, f);
        }

        // Arguments are set only on a first create, so a fragment built during recreation gets no
        // intent extras.
        if (savedInstanceState == null) {
            f.setArguments(getIntent().getExtras());
        }

        transaction.commit();
    }

}
