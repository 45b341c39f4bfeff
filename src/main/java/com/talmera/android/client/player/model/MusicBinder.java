/*
 * Binder that holds the MusicService so bound clients can reach the service instance.
 */
package com.talmera.android.client.player.model;

import android.os.Binder;

public class MusicBinder extends Binder {
    final MusicService service;

    public MusicBinder(MusicService service) {
        this.service = service;
    }

}
