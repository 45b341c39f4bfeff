/*
 * Handles taps on the sticky section headers of the profile list. Only when the tapped header's
 * title equals the fragment's playlistsTitle does it open the user's full playlist screen, passing
 * the user id and full name.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.playlist.fragments.UserPlaylistsFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

class PlaylistHeaderClickListener implements StickyListHeadersListView.OnHeaderClickListener {
    final ProfileFragment fragment;

    PlaylistHeaderClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
        // Matching is by text, so while playlistsTitle is still null (it is set in clearData) no
        // header matches.
        String headerText = fragment.adapter.getTitle2(itemPosition);
        if (headerText.equals(fragment.playlistsTitle)) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", fragment.userId);
            bundle.putString("user_name", fragment.userData.getFullName());
            ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(UserPlaylistsFragment.class, bundle);
        }
    }
}
