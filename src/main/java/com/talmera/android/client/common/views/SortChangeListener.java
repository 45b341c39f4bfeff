/*
 * Callback that receives the newly chosen SortOrder.
 */
package com.talmera.android.client.common.views;

import com.talmera.androidsdk.SortOrder;

public interface SortChangeListener {
    public void onSortChanged(SortOrder sortOrder);
}
