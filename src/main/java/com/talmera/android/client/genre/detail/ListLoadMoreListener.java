/*
 * Append listener for the MultiType tabs: when the adapter asks for more, it shows the list
 * footer, marks the adapter as appending and asks the fragment for the next page. The other
 * callbacks do nothing.
 */
package com.talmera.android.client.genre.detail;

import com.talmera.android.client.common.adapters.AppendListener;

class ListLoadMoreListener implements AppendListener {

    final GenreListFragment fragment;

    ListLoadMoreListener(GenreListFragment genreViewPagerFragment) {
        fragment = genreViewPagerFragment;
    }

    @Override
    public void onAppendFinished() {

    }

    @Override
    public void onKeepOnAppendingChanged(boolean hasMore) {

    }

    @Override
    public void onAppendRequested() {
        fragment.listView.showFooter();
        // The genre id comes from the parent's GenreData, not from the tab's own state.
        String genreId = ((DiscographyFragment) fragment.getParentFragment()).getGenreData().getGenre().getId();
        fragment.adapter.setAppending(true);
        // Page size is fixed at 100 and the offset is the adapter's current count; with 100 items
        // loaded, the request asks for offset 100, limit 100.
        fragment.loadItems(genreId, 100, fragment.adapter.getCount());
    }

    @Override
    public void onAppendStarted() {

    }

    @Override
    public void onAppendFailed() {

    }
}
