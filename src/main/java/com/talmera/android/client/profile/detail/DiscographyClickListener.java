/*
 * Routes the profile adapter's album actions to DiscographyFragment with a preset section and
 * sort. Each path starts from the fragment's loadAnimations bundle, which holds the artist and id.
 * It then adds extra_discography_section and extra_discography_sort and asks MainBeatsActivity to
 * show the fragment. A header click opens songs sorted as top songs, and an album with more than
 * one track opens albums at latest release. A single-track album opens singles at latest release,
 * and onDismiss opens albums at essentials.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.discography2.DiscographyFragment;
import com.talmera.android.client.profile.discography.DiscographyType;
import com.talmera.android.client.profile.discography.ProfileListType;
import com.talmera.androidsdk.model.Album;

/**
 * The click listener for opening the top songs listing and 
 * the discography fragment.
 * 
 */
class DiscographyClickListener implements AlbumActionListener {

    /**
     * Profile fragment whose loadAnimations bundle and activity every navigation here uses.
     */
    final ArtistProfileFragment fragment;

    DiscographyClickListener(ArtistProfileFragment newFragment) {
        fragment = newFragment;
    }

    @Override
    public void onHeaderClick() {
        // opens the top songs listing
        Bundle extras = fragment.loadAnimations();
        extras.putString("extra_discography_section",
                DiscographyType.SONGS.name());
        extras.putString("extra_discography_sort",
                ProfileListType.TOP_SONGS.name());
        ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(
                DiscographyFragment.class, extras);
    }

    @Override
    public void onAlbumClick(Album album) {
        // The track count picks the tab: an album of 12 tracks opens the ALBUMS section, while 1
        // track or 0 opens SINGLES. Both use the latest-release sort.
        if (album.getTotalTracks() > 1) {
            openDiscographySection(ProfileListType.LATEST_RELEASE);
        } else {
            // opens the discography with the SINGLE tab
            Bundle extras = fragment.loadAnimations();
            extras.putString("extra_discography_section",
                    DiscographyType.SINGLES.name());
            extras.putString("extra_discography_sort",
                    ProfileListType.LATEST_RELEASE.name());
            ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(
                    DiscographyFragment.class, extras);
        }
    }

    @Override
    public void onDismiss() {
        openDiscographySection(ProfileListType.ESSENTIALS);
    }

    /**
     * Opens the discography fragment with the selected query.
     * 
     * @param selectedSort the type of query to make
     */
    private void openDiscographySection(ProfileListType selectedSort) {
        // opens the discography fragment
        Bundle extras = fragment.loadAnimations();
        // The section is always ALBUMS here; only the sort changes with the caller.
        extras.putString("extra_discography_section",
                DiscographyType.ALBUMS.name());
        extras.putString("extra_discography_sort",
                selectedSort.name());
        ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(
                DiscographyFragment.class, extras);
    }
}
