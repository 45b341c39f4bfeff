/*
 * Editors' pick tab: its first page is the tracks already held in the parent DiscographyFragment's
 * GenreData. Later pages come from the genre editors-pick request and go to the shared
 * requestCallback.
 */
package com.talmera.android.client.genre.detail;

import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeResponse;

import java.util.ArrayList;
import java.util.List;

public class EditorsPickFragment extends GenreListFragment {

    @Override
    protected List<MultiType> getItems() {
        // Returns a separate ArrayList, so items appended to it do not change the list held by
        // GenreData.
        return new ArrayList<>(((DiscographyFragment) getParentFragment()).getGenreData().getTracks());
    }

    @Override
    protected MultitypeResponse getResponse() {
        return ((DiscographyFragment) getParentFragment()).getGenreData().getTracksResponse();
    }

    @Override
    protected void loadItems(String genreId, int limit, int offset) {
        // The cache key joins the id, limit and offset directly; for genre g1, limit 100 and
        // offset 20 it gives getGenreEditorsPickg110020.
        requestManager.getGenreEditorsPick(buildRequest(genreId, limit, offset), requestCallback, "getGenreEditorsPick" + genreId + limit + offset)
                .execute(lifecycleHelper);
    }

}
