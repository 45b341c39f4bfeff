/*
 * Click listener for the manage-subscription button. It adds the app version to the profile URL
 * from resources and opens the result with an ACTION_VIEW intent.
 */
package com.talmera.android.client.settings.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talmera.android.client.R;

class ProfileWebClickListener implements View.OnClickListener {

    final AccountSettingsFragment owner;

    ProfileWebClickListener(AccountSettingsFragment accountSettingsFragment) {

        owner = accountSettingsFragment;

    }

    @Override
    public void onClick(View view) {

        String profileUrl = owner.getString(R.string.user_profile_web_url);

        Uri uri = owner.buildProfileUri(profileUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // The activity opens in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        owner.startActivity(intent);

    }
}
