/*
 * Routes a header click to the adapter's sectionListener by matching the header title against
 * three localized strings. Top songs calls onHeaderClick, latest release opens the album at the
 * header's position, and essentials calls onDismiss.
 */
package com.talmera.android.client.profile.favourites;

import android.view.View;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.Album;

class SectionClickListener implements View.OnClickListener {
    final ProfileSectionAdapter outerAdapter;
    final int position;
    final String title;

    public SectionClickListener(ProfileSectionAdapter profileSectionAdapter, int position, String title) {
        this.outerAdapter = profileSectionAdapter;
        this.position = position;
        this.title = title;
    }



    @Override
    public void onClick(View v) {
        ProfileSection section = resolveSection();

        switch( section ){
            case TOP_SONGS:
                outerAdapter.sectionListener.onHeaderClick();
                break;
            case LATEST:

                // Assumes the item at this header's position is an Album.
                outerAdapter.sectionListener.onAlbumClick((Album)outerAdapter.getItemObject(position));
                break;
            case ESSENTIALS:
                outerAdapter.sectionListener.onDismiss();
                break;
        }
    }

    /**
     * Titles are compared exactly with the strings for the current locale; a title that matches
     * none of them yields null.
     */
    private ProfileSection resolveSection() {
        ProfileSection section = null;

        if (title.equals(outerAdapter.activity.getResources().getString(R.string.latest_release))) {
            section = ProfileSection.LATEST;
        } else if ( title.equals(outerAdapter.activity.getResources().getString(R.string.top_songs))) {
            section = ProfileSection.TOP_SONGS;
        }else if ( title.equals(outerAdapter.activity.getResources().getString(R.string.essentials))) {
            section = ProfileSection.ESSENTIALS;
        }

        return section;
    }
}
