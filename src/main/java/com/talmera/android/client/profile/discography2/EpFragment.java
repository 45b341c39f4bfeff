/*
 * Album list page for the "EP" format, sized by the artist's EP total.
 */
package com.talmera.android.client.profile.discography2;

import com.talmera.androidsdk.model.Album;

/**
 * Fragment for EPs
 *
 */
public class EpFragment extends DiscographyListFragment<Album> {


    @Override
    protected String getFormatName() {
        return "EP";
    }

    @Override
    protected int getTotalCount() {
        return getArtist().getTotalEPs();
    }

}
