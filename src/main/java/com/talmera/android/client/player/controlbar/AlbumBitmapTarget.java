package com.talmera.android.client.player.controlbar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.e.a.ae;
import com.e.a.ar;

/**
 * Image loader target that puts a loaded bitmap on the cover switcher; the two Drawable callbacks
 * do nothing.
 */
class AlbumBitmapTarget implements ar {

    final FullPlayerFragment owner;

    AlbumBitmapTarget(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void a(Drawable drawable) {
    }

    public void a(Bitmap bitmap, ae from) {
        BitmapDrawable drawable = new BitmapDrawable(owner.getResources(), bitmap);
        owner.coverSwitcher.setImageDrawable(drawable);
    }

    public void b(Drawable drawable) {
    }
}
