package com.talmera.androidsdk.toolbox.core.request;

import android.os.Handler;
import android.os.Message;

/**
 * Handles connectivity timer messages for the SDK.
 */
final class ConnectivityHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Network connection is available - stop monitoring.
                RequestManager manager = RequestManager.getInstance();
                manager.cancelOfflineTimer();

                break;

            default:
                break;
        }
    }

}
