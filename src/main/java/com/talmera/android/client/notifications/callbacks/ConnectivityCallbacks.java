package com.talmera.android.client.notifications.callbacks;

import com.talmera.androidsdk.toolbox.core.spice.NetworkConnectivityCallbacks;

/**
 * The app's connectivity callbacks for the SDK; the SDK sets their short and long times from the
 * api_connectivity resources when they are registered.
 */
public class ConnectivityCallbacks extends NetworkConnectivityCallbacks {
}
