/*
 * Sizes the featured module's media art as a square. It is posted from DiscoverFeaturedView so it
 * runs after layout, when the inflated view has a width.
 */
package com.talmera.android.client.home.views;

import android.view.View;
import android.widget.RelativeLayout;

import com.talmera.android.client.R;

class ArtSizingRunnable implements Runnable {
  final DiscoverFeaturedView owner;
  final View view;

  ArtSizingRunnable(DiscoverFeaturedView owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void run() {
    // Width minus four module paddings, halved. For example, a width of 1080 px and a padding of
    // 16 px give (1080 - 64) / 2 = 508.
    int squareArtSize = (view.getWidth() - ((int) (owner.getResources().getDimension(R.dimen.home_screen_module_padding) * 4))) / 2;
    owner.mediaArt.setLayoutParams(new RelativeLayout.LayoutParams(squareArtSize, squareArtSize));
  }
}
