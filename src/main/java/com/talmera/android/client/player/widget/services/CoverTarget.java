/*
 * Receives the result of a cover image load as a Picasso Target. A loaded bitmap is broadcast to
 * the widget, and either outcome then stops the service for the start id that began the load.
 */
package com.talmera.android.client.player.widget.services;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.talmera.android.client.player.widget.model.BeatsWidgetUpdater;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

class CoverTarget implements Target {

    final WidgetService service;
    private int startId;

    public CoverTarget(WidgetService service, int startId) {
        this.service = service;
        this.startId = startId;
    }

    /**
     * stopSelf with a start id does nothing if a later start command has arrived, so a newer
     * request keeps the service alive.
     */
    public void finish() {
        service.stopSelf(startId);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        finish();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // do nothing
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        BeatsWidgetUpdater.broadcastAlbumCover(service.appContext, bitmap);
        finish();
    }
}
