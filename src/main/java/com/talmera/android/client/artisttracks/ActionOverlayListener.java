/*
 * Loads the next page of the artist list when the adapter asks for more, showing the list-loading
 * state first and then starting ArtistAlbumsFragment.fetchPartial.
 */
package com.talmera.android.client.artisttracks;

import com.talmera.android.client.common.fragments.PaginationAdapterListener;

/**
 * The adapter's paging listener for the artist's list: the next page holds only tracks, so a
 * request for more fetches the next page of tracks.
 */
class ActionOverlayListener extends PaginationAdapterListener {
    /**
     * Kept as ArtistAlbumsFragment because the base class only holds it as its own owner type.
     */
    final ArtistAlbumsFragment owner;

    ActionOverlayListener(ArtistAlbumsFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void onAppendRequested() {
        // The loading state is shown before the request starts, so it is visible for the whole
        // request.
        owner.emptyState.showListLoading();
        owner.fetchPartial();
    }
}
