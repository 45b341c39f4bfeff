package com.talmera.android.client.player.controlbar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.e.a.ae;
import com.e.a.ar;

/**
 * Receives loaded album art for the control bar and updates the cover slide direction.
 */
class CoverArtCallback implements ar {
    final PlayerControlBarFragment owner;

    CoverArtCallback(PlayerControlBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Drawable errorDrawable) {

    }

    @Override
    public void a(Bitmap bitmap, ae from) {
        //check if we're still attached
        if(!owner.isAdded()) return;

        // Direction is resolved against the player's track group before the bitmap is applied.
        owner.runAfterPlayerBinderReady(new CoverTrackGroupCallback(this));
        owner.setAlbumBitmap(bitmap);
    }

    @Override
    public void b(Drawable placeHolderDrawable) {

    }
}
