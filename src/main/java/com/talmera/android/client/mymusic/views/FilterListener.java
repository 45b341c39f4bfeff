/*
 * Notified by FilterView when the filter switch flips or edit is clicked.
 */
package com.talmera.android.client.mymusic.views;

public interface FilterListener {
    public void onFilterChanged(FilterMode type);
    public void onEditClicked();
}
