/*
 * Called when a row's follow toggle is clicked, with the row's entry and the toggle's new checked
 * state.
 */
package com.talmera.android.client.social.findfriends;

interface FollowToggleListener {
    public void onFollowToggled(FriendEntry friend, boolean follow);
}
