/*
 * Routes list-item clicks in a genre tab to its fragment. When the fragment's adapter is set, it
 * opens by position; otherwise it passes the item taken from the clicked AdapterView's own
 * adapter.
 */
package com.talmera.android.client.genre.detail;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final GenreListFragment fragment;

    ItemClickListener(GenreListFragment genreViewPagerFragment) {
        fragment = genreViewPagerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(GenreListFragment.TAG, "Elements here are, Adapter: " + fragment.adapter + " | " + parent + " position: " + position);

        // PlaylistsFragment never assigns the inherited adapter field, so its clicks take the
        // openItem branch with the Playlist object.
        if (fragment.adapter != null) {
            fragment.openItemAt(position);
        } else {
            fragment.openItem(parent.getAdapter().getItem(position));
        }
    }
}
