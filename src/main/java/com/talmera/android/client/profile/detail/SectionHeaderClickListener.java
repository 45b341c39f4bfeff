/*
 * Sends a tapped section header of the artist profile to the matching screen. It compares the
 * header's title, from the adapter's getTitle2, with the four titles the fragment loaded in
 * onCreate. Discography opens DiscographyFragment on all albums, and playlists opens
 * EditorialPlaylistFragment with the whole CatalogArtist. Similar artists calls the fragment's
 * onHeaderClick for the bio view, and promo starts a view intent for the promotion url. A title
 * that matches none of them does nothing.
 */
package com.talmera.android.client.profile.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.playlist.fragments.EditorialPlaylistFragment;
import com.talmera.android.client.profile.discography2.DiscographyFragment;
import com.talmera.android.client.profile.discography.DiscographyType;
import com.talmera.android.client.profile.discography.ProfileListType;
import com.talmera.androidsdk.model.ArtistPromotions;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The click listener for the section header row
 * 
 */
class SectionHeaderClickListener implements StickyListHeadersListView.OnHeaderClickListener {

    final ArtistProfileFragment fragment;

    /**
     * Returns an instance of SectionHeaderClickListener.
     * 
     * @param fragment the fragment using this listener
     */
    SectionHeaderClickListener(ArtistProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView listView, View view,
            int headerPosition, long headerId, boolean currentlySticky) {
        // getTitle2 must return non-null, since equals is called on it. The checks run in order,
        // so the first matching title wins.
        String sectionTitle = fragment.adapter.getTitle2(headerPosition);
        if (sectionTitle.equals(fragment.discographyTitle)) {
            // opens the discography fragment
            Bundle extras = fragment.loadAnimations();
            extras.putString("extra_discography_section",
                    DiscographyType.ALBUMS.name());
            extras.putString("extra_discography_sort",
                    ProfileListType.ALL_MUSIC.name());
            // Navigation is skipped while the artist lookup has not yet filled extra_artist.
            if (extras.containsKey("extra_artist") &&
                    extras.getParcelable("extra_artist") != null) {
                ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(
                        DiscographyFragment.class, extras);
            }

        } else if (sectionTitle.equals(fragment.playlistTitle)) {
            // opens the editorial playlist fragment
            Bundle bundle = new Bundle();
            // The whole CatalogArtist is passed, not just its Artist.
            bundle.putParcelable("editorial_palylist_ca", fragment.artist);
            ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(
                    EditorialPlaylistFragment.class, bundle);

        } else if (sectionTitle.equals(fragment.similarArtistsTitle)) {
            // opens the ArtistBioFragment to show the bio view
            fragment.onHeaderClick();

        } else if (sectionTitle.equals(fragment.promoTitle)) {
            // The item at the header position is cast to ArtistPromotions. This holds because
            // buildSections gives the promo section only the single active promotion.
            String url = ((ArtistPromotions)fragment.adapter.getItemObject(headerPosition)).getUrl();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.startActivity(i);
        }
    }
}
