/*
 * Builds the dialog in onCreateDialog from the account state at that moment: an active account
 * gets a message, a go-offline button wired to GoOfflineClickListener and a cancel button, while
 * any other account gets only the title and an OK button. newInstance constructs the fragment
 * without arguments.
 */
package com.talmera.android.client.common.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talmera.android.client.R;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

/**
 * Shown when playback fails for want of a connection. A subscriber may switch to offline mode
 * from it, to play the music they downloaded; others can only close it.
 */
public class OfflineModeDialogFragment extends DialogFragment {

    public static OfflineModeDialogFragment newInstance() {
        return new OfflineModeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.offline_mode_dialog_title);
        // Read each time the dialog is created, including when it is recreated, so the buttons
        // follow the current account state.
        if (PreferencesStore.isAccountActive()) {
            builder.setMessage(R.string.offline_mode_dialog_message)
                    .setPositiveButton(R.string.offline_mode_dialog_go_offline, new GoOfflineClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null);
        } else {
            // A null listener means OK only dismisses the dialog.
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }
}
