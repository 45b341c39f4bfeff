/*
 * Opens the discography screen for the section whose sticky header was tapped on the genre page.
 * The header title from the fragment's current adapter is compared with the four labels
 * GenreFragment set in markLoaded to pick the tab. The genre's id, name and username and the whole
 * genreData are passed along.
 */
package com.talmera.android.client.genre.detail2;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.genre.adapters.GenreTab;
import com.talmera.android.client.genre.detail.DiscographyFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener;

class GenreHeaderClickListener implements OnHeaderClickListener {

    final GenreFragment parentFragment;

    GenreHeaderClickListener(GenreFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int position, long headerId, boolean currentlySticky) {

        // Titles are matched by string equality with the labels, which are only set once
        // markLoaded has run.
        String title = parentFragment.adapter.getTitle2(position);
        Bundle extras = new Bundle();

        if (title.equals(parentFragment.newReleasesLabel)) {
            extras.putString("key_genre_discover_type", GenreTab.NEW_RELEASES.name());
        } else if (title.equals(parentFragment.featuredLabel)) {
            extras.putString("key_genre_discover_type", GenreTab.FEATURED.name());
        } else if (title.equals(parentFragment.editorsPicksLabel)) {
            extras.putString("key_genre_discover_type", GenreTab.EDITORS_PICKS.name());
        } else if (title.equals(parentFragment.playlistsLabel)) {
            extras.putString("key_genre_discover_type", GenreTab.PLAYLISTS.name());
        }

        // A title that matches no label adds no discover type, and the genre keys are put
        // regardless.
        extras.putString("key_genre_id", parentFragment.genre.getId());
        extras.putString("key_genre_name", parentFragment.genre.getName());
        extras.putString("key_genre_user_name", parentFragment.genre.getUsername());
        // The full genreData is passed, so the discography screen gets every stored section
        // response, not just the three items shown per section.
        extras.putParcelable("key_genre_data", parentFragment.genreData);

        ((MainBeatsActivity) parentFragment.getActivity()).showDetailFragment(DiscographyFragment.class, extras);


    }
}
