/*
 * Opens the confirmation dialog for unlinking Twitter when the unlink button is tapped. The body
 * is the HTML-formatted warning passed in by TwitterSettingsFragment. The positive button hands
 * this listener to TwitterUnlinkConfirmListener, which reaches the fragment's manager through
 * settingsFragment.
 */
package com.talmera.android.client.settings.fragments;

import android.app.AlertDialog;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;

class TwitterUnlinkClickListener implements View.OnClickListener {
    final TwitterSettingsFragment settingsFragment;
    final LayoutInflater inflater;
    final Spanned message;

    TwitterUnlinkClickListener(TwitterSettingsFragment host, LayoutInflater inflater, Spanned message) {
        this.settingsFragment = host;
        this.inflater = inflater;
        this.message = message;
    }

    @Override
    public void onClick(View widget) {
        // Inflated without a parent because it becomes the dialog's content, and the layout root
        // must be a TextView for the cast below.
        View promptView = inflater.inflate(R.layout.dialog_text, null);

        TextView text = (TextView) promptView;
        text.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.getActivity());
        builder.setTitle(settingsFragment.getString(R.string.settings_social_twitter_unlink_dialog_title));
        builder.setView(promptView);

        // With a null listener, the negative button just closes the dialog.
        builder.setNegativeButton(R.string.settings_social_twitter_unlink_dialog_button_negative, null);
        builder.setPositiveButton(R.string.settings_social_twitter_unlink_dialog_button_positive, new TwitterUnlinkConfirmListener(this));

        AlertDialog dialog = builder.create();

        dialog.show();
    }
}
