package com.talmera.android.client.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RemoteControlClient;

import com.e.a.ar;

/**
 * Image loader target that puts loaded artwork on the lock screen client.
 */
class LockScreenArtworkTarget implements ar {

    final AudioFocusController owner;

    LockScreenArtworkTarget(AudioFocusController controller) {
        this.owner = controller;
    }

    @Override
    public void a(final Drawable drawable) { /* do nothing */ }

    /**
     * editMetadata(false) keeps the text keys and replaces only the artwork bitmap.
     */
    @Override
    public void a(Bitmap loadedImage, com.e.a.ae from) {
        RemoteControlClient.MetadataEditor editor = owner.remoteControlClient.editMetadata(false);
        // Passes an immutable ARGB_8888 copy rather than the loader's bitmap itself.
        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, loadedImage.copy(Bitmap.Config.ARGB_8888, false));
        editor.apply();
    }

    /**
     * Failed or placeholder loads leave the lock-screen artwork unchanged.
     */
    @Override
    public void b(Drawable drawable) { /* do nothing */ }
}
