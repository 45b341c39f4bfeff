/*
 * Callback for item clicks, reported by position, by position with two artist-item flags, or by
 * the clicked DaisyObjectWithId itself.
 */
package com.talmera.android.client.common.listener;

import android.view.View;

import com.talmera.androidsdk.model.DaisyObjectWithId;

public interface OnItemClickListener {

  void onItemClick(final View view, final int position);

  void onItemClick(final View view, final int position, final boolean isLastArtistItem, final boolean isParentArtistItem);

  void onItemClick(final View view, final DaisyObjectWithId item);

}
