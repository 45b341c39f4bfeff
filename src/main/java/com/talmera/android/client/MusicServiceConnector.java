/*
 * Specializes the service connector for the music player: bindService builds its intent for
 * MusicService, and binders are handed out typed as PlayerBinder.
 */
package com.talmera.android.client;

import android.content.Context;

import com.talmera.android.client.player.MusicService;
import com.talmera.android.client.player.PlayerBinder;

public class MusicServiceConnector extends ServiceConnector<MusicService, PlayerBinder> {

    public MusicServiceConnector(Context context) {
        super(context);
    }

    @Override
    protected Class<MusicService> getServiceClass() {
        return MusicService.class;
    }
}
