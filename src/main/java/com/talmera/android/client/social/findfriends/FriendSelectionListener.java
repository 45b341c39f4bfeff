/*
 * Opens the profile screen for a friend tapped in the Twitter friends list, passing only the
 * user's id to ProfileFragment and showing it through the host activity, which the cast requires
 * to be a MainBeatsActivity.
 */
package com.talmera.android.client.social.findfriends;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.androidsdk.model.UserData;

class FriendSelectionListener implements ProfileListener {
    final TwitterFriendsFragment fragment;

    FriendSelectionListener(TwitterFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileClicked(UserData user) {
        ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(ProfileFragment.newInstance(user.getId()));
    }
}
