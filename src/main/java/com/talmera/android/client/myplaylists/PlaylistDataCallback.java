/*
 * Cache callback that gives objects loaded by ObjectCache to the fragment's adapter and redraws
 * the list. The fragment's adapter must be a PlaylistListAdapter, or the cast throws;
 * addVerifiedItems adds the items and notifyDataSetChanged refreshes the rows.
 */
package com.talmera.android.client.myplaylists;

import com.talmera.android.client.cache.ObjectsCallback;
import com.talmera.android.client.common.adapters.PlaylistListAdapter;
import com.talmera.androidsdk.model.DaisyObjectWithId;

import java.util.List;

class PlaylistDataCallback implements ObjectsCallback {
    final PlaylistListFragment fragment;


    PlaylistDataCallback(PlaylistListFragment playlistListFragment) {
        fragment = playlistListFragment;

    }

    /* (non-Javadoc)
     * @see com.talmera.android.client.cache.ObjectsCallback#onObjectsLoaded(java.util.List)
     */
    @Override
    public void onObjectsLoaded(List<DaisyObjectWithId> items) {
        PlaylistListAdapter adapter = (PlaylistListAdapter) fragment.adapter;
        adapter.addVerifiedItems(items);
        fragment.adapter.notifyDataSetChanged();
    }
}
