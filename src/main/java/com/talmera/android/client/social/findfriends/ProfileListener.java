package com.talmera.android.client.social.findfriends;

import com.talmera.androidsdk.model.UserData;

/**
 * Receives the user whose list row was clicked.
 */
interface ProfileListener {
    void onProfileClicked(UserData user);
}
