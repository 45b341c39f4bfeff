/*
 * Waits for the server-available broadcast and acts on it once: it reads an integer number extra,
 * hands it to the owner, and has the owner unregister its action receiver.
 */
package com.talmera.android.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;

class SessionPhoneReceiver extends BroadcastReceiver {

    final BeatsApplication owner;

    /**
     * Set once it has unregistered: a delivery already under way then is ignored, as the system
     * drops it.
     */
    private boolean done;

    SessionPhoneReceiver(BeatsApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(BeatsApplication.TAG, "Receiver - action: " + action);

        // done is set before the handoff, so a repeat delivery stops at this check.
        if (null != action && action.equals(SessionListener.ACTION_SERVER_AVAILABLE) && !done) {
            done = true;
            // A missing extra yields 0, which still goes to the owner.
            int phoneNumber = intent.getIntExtra("SESSION_PHONE_NUMBER_KEY", 0);
            owner.handlePhoneNumber(phoneNumber);
            owner.unregisterReceiver(owner.actionReceiver);
        }
    }
}
