/*
 * Picasso target that puts album art into a PlaybackNotification's views and then re-posts the
 * notification; a failed load shows a placeholder drawable instead, and the prepare step does
 * nothing.
 */
package com.talmera.android.client.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.talmera.android.client.R;
import com.squareup.picasso.Target;

class NotificationArtworkTarget implements Target {

    final PlaybackNotification owner;

    NotificationArtworkTarget(PlaybackNotification notification) {
        this.owner = notification;
    }

    @Override
    public void onBitmapFailed(final Drawable drawable) {
        applyArtwork(BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.u_placeholder_container_s));
    }

    @Override
    public void onBitmapLoaded(Bitmap loadedImage, com.squareup.picasso.Picasso.LoadedFrom from) {
        applyArtwork(loadedImage);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) { /* do nothing */ }

    private void applyArtwork(Bitmap bitmap) {
        // Each RemoteViews gets its own ARGB_8888 copy; the expanded view is set only on API 16
        // and above, where PlaybackNotification builds it.
        Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        owner.collapsedViews.setImageViewBitmap(R.id.album_icon_iv, b);

        if(Build.VERSION.SDK_INT >= 16) {
            b = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            owner.expandedViews.setImageViewBitmap(R.id.exp_album_icon_iv, b);
        }

        // Re-posts from the owner's current builder so the new bitmap appears.
        owner.postNotification();
    }

}
