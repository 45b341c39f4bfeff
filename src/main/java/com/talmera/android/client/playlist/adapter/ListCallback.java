/*
 * Callback that receives a loaded list of items.
 */
package com.talmera.android.client.playlist.adapter;

import java.util.List;

public interface ListCallback<T> {

    void onItemsLoaded(List<T> data);
}
