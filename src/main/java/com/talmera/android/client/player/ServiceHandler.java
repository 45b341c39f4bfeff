/*
 * Runs queued service work on the given looper's thread: a message with what 1 carries an Intent
 * in obj that goes to MusicService.handleIntent, and any other code goes to the base Handler.
 */
package com.talmera.android.client.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {

    final MusicService service;

    public ServiceHandler(MusicService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Intent intent = (Intent) message.obj;
                service.handleIntent(intent);
                break;

            default:
                super.handleMessage(message);
        }
    }
}
