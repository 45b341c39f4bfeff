/*
 * Handles clicks on the songs list's shuffle header by asking MySongsFragment for a shuffle
 * request, but only once its adapter exists and holds at least one track.
 */
package com.talmera.android.client.mymusic.albums;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;

class EmptyViewClickListener implements View.OnClickListener {
  final MySongsFragment fragment;

  EmptyViewClickListener(MySongsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    AppLog.log(false, fragment.getClassName(), "onClick");
    if (fragment.adapter != null && fragment.adapter.getCount() > 0) {
      fragment.makeShuffleRequest();
    }
  }
}
