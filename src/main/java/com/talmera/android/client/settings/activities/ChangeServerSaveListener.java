/*
 * Applies the debug server settings when save is tapped. Each non-empty field overwrites the
 * config's port, host or protocol. Stored preferences are then cleared, playback stops, and the
 * login screen starts in a fresh task.
 */
package com.talmera.android.client.settings.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

class ChangeServerSaveListener implements View.OnClickListener {

    final ChangeServerDebugActivity activity;

    ChangeServerSaveListener (ChangeServerDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String protocol = activity.protocolField.getText().toString();
        String host = activity.hostField.getText().toString();
        String portText = activity.portField.getText().toString();

        // An empty field keeps the current config value. Port text that is not a whole number
        // makes parseInt throw before any setting is written.
        if (!TextUtils.isEmpty(portText)) {
            int port = Integer.parseInt(portText);
            DaisyServiceModule.getConfig().setPort(port);
        }

        if (!TextUtils.isEmpty(host)) {
            DaisyServiceModule.getConfig().setHost(host);
        }

        if (!TextUtils.isEmpty(protocol)) {
            DaisyServiceModule.getConfig().setProtocol(protocol);
        }

        // This runs whatever was changed, so a save with all fields empty still clears preferences
        // and returns to login.
        PreferencesStore.clearAll();
        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
        if (playerBinder != null) {
            playerBinder.stop();
        }

        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so back cannot
        // return to the old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

}
