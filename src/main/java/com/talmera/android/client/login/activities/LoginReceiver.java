/*
 * Broadcast receiver that LoginActivity registers in onCreate and unregisters in onDestroy. When
 * the server-unavailable session action arrives, it asks the activity to rebind its entrance
 * fragment to the first signup step.
 */
package com.talmera.android.client.login.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;

class LoginReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LoginReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(LoginActivity.TAG, "Receiver - action: " + action);
        if ((action != null) && (action.equals(SessionListener.ACTION_SERVER_UNAVAILABLE))) {
            activity.refreshLoginFragment();
        }
    }

}
