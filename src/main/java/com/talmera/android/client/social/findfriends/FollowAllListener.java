/*
 * Handles clicks on the follow-all header button in FindFriendsFragment. It collects every friend
 * whose following flag is false and, if there is at least one, shows FollowAllConfirmDialog for
 * them as a child fragment. When everyone is already followed, or the list is empty, the click
 * does nothing.
 */
package com.talmera.android.client.social.findfriends;

import android.view.View;

import com.talmera.androidsdk.model.UserData;

import java.util.ArrayList;
import java.util.List;

class FollowAllListener implements View.OnClickListener {

    final FindFriendsFragment fragment;

    FollowAllListener(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List<UserData> users = new ArrayList<UserData>();
        for(FriendEntry entry : fragment.friends) {
            if(!entry.following) {
                users.add(entry.user);
            }
        }
        if(users.size() != 0) {
            FollowAllConfirmDialog dialog = FollowAllConfirmDialog.newInstance(users);
            dialog.show(fragment.getChildFragmentManager(), null);
        }
    }
}
