/*
 * Holds the sort order and filter of a PaginatedListFragment and decides when to reload. The set
 * methods store a value without marking anything, while the change methods compare it with the
 * current value and set the pending-restore mark only when it differs. refreshDataIfNeeded uses
 * the mark once the view exists (emptyState non-null), and refreshData resets the paging fields
 * and the adapter, shows the loader and requests a page.
 */
package com.talmera.android.client.common.fragments;

import com.talmera.android.client.mymusic.views.FilterMode;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.model.DaisyObjectWithId;

/**
 * A paginated list with a sort order and a filter (all items, or only those available offline).
 * Changing either marks the list for reloading, which refreshDataIfNeeded then does from the
 * first page; setting them does not.
 */
public abstract class SortableListFragment<T extends DaisyObjectWithId> extends PaginatedListFragment<T> {

    private SortOrder sortOption;
    private FilterMode filterOption;

    public SortOrder getSortOption() {
        return sortOption;
    }

    public void setSortOption(SortOrder sortOption) {
        this.sortOption = sortOption;
    }

    public void changeSortOption(SortOrder sortOption) {
        // An identity comparison, so picking the current option again neither marks nor reloads
        // the list.
        if (this.sortOption != sortOption) {
            this.sortOption = sortOption;
            setPendingRestore(true);
        }
    }

    /**
     * The sort order as the server's order_by value.
     */
    public String getSortOptionName() {
        // Throws NullPointerException if no sort order has been set.
        return sortOption.getOrderBy();
    }

    public FilterMode getFilterOption() {
        return filterOption;
    }

    public void setFilterOption(FilterMode filterOption) {
        this.filterOption = filterOption;
    }

    public void changeFilterOption(FilterMode filterOption) {
        if (this.filterOption != filterOption) {
            this.filterOption = filterOption;
            setPendingRestore(true);
        }
    }

    /**
     * Whether the filter applies to this list; it does not unless a subclass says so.
     */
    protected boolean isFilterEnabled() {
        return false;
    }

    /**
     * Whether the list shows only the items available offline.
     */
    public boolean isOfflineOnly() {
        return filterOption == FilterMode.AVAILABLE_OFFLINE;
    }

    /**
     * Reloads the list if it was marked for it and has its view; otherwise the mark stays.
     */
    public void refreshDataIfNeeded() {
        // Without a view (emptyState null) the mark stays, so a later call after the view is
        // created does the reload.
        if (getPendingRestore() && emptyState != null) {
            // The mark is cleared before refreshData, so the reload it asked for does not leave it
            // set.
            setPendingRestore(false);
            refreshData();
        }
    }

    /**
     * Empties the list and loads it again from the first page.
     */
    public void refreshData() {
        resetAdapter();
        showLoadingState();
        requestNextPage();
    }

    /**
     * Forgets the loaded items, so the next load starts from the first page.
     */
    public void resetAdapter() {
        // The paging counters go back to zero and the held items are dropped, as for a list that
        // has loaded nothing.
        totalItems = 0;
        totalCount = 0;
        items = null;
        // An adapter in cursor mode keeps its contents; only a list-mode adapter is cleared and
        // allowed to append again.
        if (adapter != null && !adapter.isCursorMode()) {
            adapter.clear();
            // Turns appending back on, since it may have been switched off after the last page of
            // the previous load.
            adapter.setKeepOnAppending(true);
        }
    }
}
