/*
 * Paging callbacks; PagedListAdapter holds one through setLoadListener.
 */
package com.talmera.android.client.common.adapters;

public interface LoadListener {
    public void onLoadMore();
    public void onRetry();
    public void onRefresh();
}
