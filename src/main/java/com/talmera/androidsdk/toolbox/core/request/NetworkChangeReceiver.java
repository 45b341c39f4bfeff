/*
 * Reacts to connectivity broadcasts: when the changed network is connected, it cancels the request
 * manager's offline timer and, if requests are waiting in its queue, asks the manager to run them,
 * while a lost connection is only logged.
 */
package com.talmera.androidsdk.toolbox.core.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Class used to monitor the status of our connection
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkChangeReceiver.class.getCanonicalName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // This reads the network info of the network that changed, carried by the broadcast.
            NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (otherNetworkInfo != null) {

                if (otherNetworkInfo.isConnected()) {

                    Log.d(TAG, "Network connected; network type: " + otherNetworkInfo.getType());

                    RequestManager requestManager = RequestManager.getInstance();

                    // getInstance can return null here, in which case the timer is left running
                    // and nothing is resumed.
                    if (requestManager != null) {

                        RequestManager.cancelOfflineTimer();

                        if (!requestManager.isQueueEmpty()) {
                            // Called with two nulls, and only when the queue is non-empty, so that
                            // queued requests get another chance once connected.
                            requestManager.executeOrQueueRequest(null, null);
                        }

                    }


                } else {

                    Log.d(TAG, "Network connection lost");

                }

            }

        }
    }
}
