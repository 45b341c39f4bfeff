/*
 * Opens a user's profile when a row is clicked. It casts the fragment's activity to the main
 * navigation activity and asks it to show a ProfileFragment for the user's id, so the fragment
 * must be hosted by that activity type.
 */
package com.talmera.android.client.social.findfriends;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.androidsdk.model.UserData;

class ProfileClickListener implements ProfileListener {

    final FindFriendsFragment fragment;

    ProfileClickListener(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileClicked(UserData user) {
        MainBeatsActivity activity = (MainBeatsActivity) fragment.getActivity();
        activity.showDetailFragment(ProfileFragment.newInstance(user.getId()));
    }
}
