/*
 * Single-method callback invoked with the list item that was tapped.
 */
package com.talmera.android.client.profile.detail;

import com.talmera.androidsdk.model.DaisyObjectWithId;

public interface ItemClickListener {
    void onItemClick(DaisyObjectWithId item);
}
