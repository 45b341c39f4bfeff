/*
 * Album list page for the "Compilation" format, whose expected item count comes from the artist's
 * compilation total.
 */
package com.talmera.android.client.profile.discography2;

import com.talmera.androidsdk.model.Album;

/**
 * Fragment for Compilations
 *
 */
public class CompilationFragment extends DiscographyListFragment<Album> {

    @Override
    protected String getFormatName() {
        return "Compilation";
    }

    @Override
    protected int getTotalCount() {
        return getArtist().getTotalCompilations();
    }

}
