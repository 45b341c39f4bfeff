/*
 * Background thread that, once started, hands its bitmap and lock-screen metadata editor to
 * MusicService.applyArt, which sets the bitmap as artwork and commits it unless the editor is
 * null.
 */
package com.talmera.android.client.player.model;

import android.graphics.Bitmap;
import android.media.RemoteControlClient;

class ArtLoader extends Thread {

    final MusicService service;
    Bitmap art;
    final RemoteControlClient.MetadataEditor editor;


    public ArtLoader(MusicService service, Bitmap art, RemoteControlClient.MetadataEditor editor) {
        this.service = service;
        this.art = art;
        this.editor = editor;
    }

    @Override
    public void run() {
        art.copy(Bitmap.Config.ARGB_8888, false);
        service.applyArt(art, editor);
    }
}
