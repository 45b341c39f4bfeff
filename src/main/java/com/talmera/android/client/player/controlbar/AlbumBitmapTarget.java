/*
 * Picasso target that wraps a loaded bitmap in a BitmapDrawable and shows it in the full player's
 * cover switcher. The failure and prepare callbacks leave the current cover unchanged.
 */
package com.talmera.android.client.player.controlbar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

class AlbumBitmapTarget implements Target {

    final FullPlayerFragment owner;

    AlbumBitmapTarget(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void onBitmapFailed(Drawable drawable) {
    }

    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        // Passing the fragment's resources gives the drawable the screen density, so the bitmap is
        // scaled like other resources.
        BitmapDrawable drawable = new BitmapDrawable(owner.getResources(), bitmap);
        owner.coverSwitcher.setImageDrawable(drawable);
    }

    public void onPrepareLoad(Drawable drawable) {
    }
}
