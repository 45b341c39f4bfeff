/*
 * Handles the follow-all button for TwitterFriendsFragment. It collects every entry whose
 * following flag is false and, if any are found, shows FollowAllConfirmDialog for them as a child
 * fragment. If all entries are followed, or there are none, nothing happens.
 */
package com.talmera.android.client.social.findfriends;

import android.view.View;

import com.talmera.androidsdk.model.UserData;

import java.util.ArrayList;
import java.util.List;

class TwitterFollowAllListener implements View.OnClickListener {

    final TwitterFriendsFragment fragment;

    TwitterFollowAllListener(TwitterFriendsFragment fragment) {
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
            FollowAllConfirmDialog.newInstance(users).show(fragment.getChildFragmentManager(), null);
        }
    }
}
