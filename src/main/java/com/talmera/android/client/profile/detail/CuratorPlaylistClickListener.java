/*
 * Handles taps on the curator page's sticky section headers. When the tapped row belongs to the
 * section titled with the playlists string, it opens CuratorPlaylistsFragment with the curator in
 * the bundle. Any other header is ignored.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.browse.CuratorPlaylistsFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

class CuratorPlaylistClickListener implements se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener {
    final CuratorFragment fragment;
    CuratorPlaylistClickListener (CuratorFragment curatorFragment) {
        fragment = curatorFragment;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
                  int itemPosition, long headerId, boolean currentlySticky) {
        // The titles are compared as text with R.string.profile_playlists, the same string
        // buildSectionList uses, so the two must stay in step. fragment.curator is put in the
        // bundle as-is.
        String title = fragment.adapter.getTitle2(itemPosition);
        if (title.equals(fragment.getString(R.string.profile_playlists))) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("CURATOR", fragment.curator);
            ((MainBeatsActivity)fragment.getActivity()).showDetailFragment(CuratorPlaylistsFragment.class, bundle);
        }
    }
}
