/*
 * Picasso target that passes loaded album art to the service's notification helper. A loaded
 * bitmap is used only while its album id and image URL still match the service's current track. On
 * failure it decodes a bundled placeholder drawable and shows that instead, without checking which
 * track is current.
 */
package com.talmera.android.client.player.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.talmera.android.client.R;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

class NotificationArtTarget implements Target {
    private final String albumId;
    private final String albumImageUrl;
    final MusicService service;

    public NotificationArtTarget(MusicService service, String albumImageUrl, String albumId) {
        this.service = service;
        this.albumImageUrl = albumImageUrl;
        this.albumId = albumId;
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {
        Bitmap placeHolder = BitmapFactory.decodeResource(service.getResources(), R.drawable.u_placeholder_container_s);
        service.notificationHelper.updateAlbumArt(placeHolder);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
        // The same album and URL check as the success path guards against art for a track that is
        // no longer playing; exceptions from the update are logged and swallowed.
        if (service.currentTrack != null && albumId.equals(service.currentTrack.getAlbumId())) {
            try {
                if (albumImageUrl.equals(service.currentTrack.getAlbumImageUrl())) {
                    service.notificationHelper.updateAlbumArt(bitmap);
                }

            } catch (Exception e) {
                Log.e(MusicService.LOG_TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onPrepareLoad(Drawable errorDrawable) {

    }
}
