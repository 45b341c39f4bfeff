/*
 * Ties the player service connection to the application: on connect it stores the binder in
 * app.player and registers playbackController, and on disconnect it nulls app.player and
 * unregisters it.
 */
package com.talmera.android.client;

import com.talmera.android.client.player.PlayerBinder;

class PlayerListener implements ServiceListener<PlayerBinder> {

    final BeatsApplication app;
    
    PlayerListener(BeatsApplication app){
        this.app = app;
    }
    
    
    @Override
    public void onServiceConnected(PlayerBinder binder) {
        app.player = binder;
        app.playbackController.register();
    }

    @Override
    public void onServiceDisconnected() {
        app.player = null;
        app.playbackController.unregister();
    }
    

}
