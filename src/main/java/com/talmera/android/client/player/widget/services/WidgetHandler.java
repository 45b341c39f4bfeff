/*
 * Runs queued start intents on the service's worker looper. It reads back the start id that
 * onStart stored in each intent and passes both to dispatchIntent.
 */
package com.talmera.android.client.player.widget.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WidgetHandler extends Handler {

    final WidgetService service;

    public WidgetHandler(WidgetService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {

            // intent queued by onStart
            case 2:

                Intent intent = (Intent)message.obj;
                // Falls back to 0 if the extra is absent, but onStart stores it before every
                // message it queues.
                int startId = intent.getIntExtra("service_start_id", 0);
                service.dispatchIntent(intent, startId);

                break;

            default:
                super.handleMessage(message);
        }
    }
}
