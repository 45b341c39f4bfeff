/*
 * Picasso target that adds a loaded image as artwork on its AudioFocusController's
 * RemoteControlClient; failures and the prepare step leave the metadata untouched.
 */
package com.talmera.android.client.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RemoteControlClient;

import com.squareup.picasso.Target;

class LockScreenArtworkTarget implements Target {

    final AudioFocusController owner;

    LockScreenArtworkTarget(AudioFocusController controller) {
        this.owner = controller;
    }

    @Override
    public void onBitmapFailed(final Drawable drawable) { /* do nothing */ }

    @Override
    public void onBitmapLoaded(Bitmap loadedImage, com.squareup.picasso.Picasso.LoadedFrom from) {
        // Passing false keeps the title, artist and album already set by updateMetadata and adds
        // only the bitmap.
        RemoteControlClient.MetadataEditor editor = owner.remoteControlClient.editMetadata(false);
        // Hands over a new immutable ARGB_8888 copy rather than the loader's bitmap.
        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, loadedImage.copy(Bitmap.Config.ARGB_8888, false));
        editor.apply();
    }

    @Override
    public void onPrepareLoad(Drawable drawable) { /* do nothing */ }
}
