/*
 * Picasso target that passes a loaded album image to the music service's remote-control metadata.
 * The bitmap is used only if the service is still on a track with the same album id and image URL.
 * On API 18 and up it goes through an ArtLoader whose run is called directly on the callback
 * thread; below that it calls service.applyArt. Load failures and load preparation are ignored.
 */
package com.talmera.android.client.player.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RemoteControlClient;
import android.os.Build;
import android.util.Log;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

class AlbumArtTarget implements Target {
    private final String albumId;
    private final String albumImageUrl;
    final MusicService service;

    public AlbumArtTarget(MusicService service, String albumImageUrl, String albumId) {
        this.service = service;
        this.albumImageUrl = albumImageUrl;
        this.albumId = albumId;
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
        // Drops stale loads: if the current track changed while the image was downloading, the
        // bitmap is discarded.
        if (service.currentTrack != null && albumId.equals(service.currentTrack.getAlbumId())) {
            try {
                if (albumImageUrl.equals(service.currentTrack.getAlbumImageUrl())) {
                    RemoteControlClient.MetadataEditor mMetadataEditor = service.getMetadataEditor();
                    if (android.os.Build.VERSION.SDK_INT >= 18) {
                        new ArtLoader(service, bitmap, mMetadataEditor).run();
                    } else {
                        service.applyArt(bitmap, mMetadataEditor);
                    }

                }
            } catch (Exception e) {
                // Any exception while applying the art is logged here and not passed back into
                // Picasso's callback.
                Log.e(MusicService.LOG_TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onPrepareLoad(Drawable errorDrawable) {

    }
}
