package com.talmera.android.client.player.controlbar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

/**
 * Receives loaded album art for the control bar and updates the cover slide direction.
 */
class CoverArtCallback implements Target {
    final PlayerControlBarFragment owner;

    CoverArtCallback(PlayerControlBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        //check if we're still attached
        if(!owner.isAdded()) return;

        // Direction is resolved against the player's track group before the bitmap is applied.
        owner.registerPlayerListener(new CoverTrackGroupCallback(this));
        owner.setAlbumBitmap(bitmap);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
