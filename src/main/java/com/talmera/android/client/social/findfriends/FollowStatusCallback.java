/*
 * Merges a Twitter find-friends response into TwitterFriendsFragment's friends list, its
 * friendsById index, its empty view and its adapter. If both response lists are empty, only the
 * empty view is shown. Otherwise known ids only have their following flag updated and unknown ones
 * are appended and indexed, so repeated loads keep the order and never duplicate a user. The
 * adapter is then refreshed.
 */
package com.talmera.android.client.social.findfriends;

import android.view.View;

import com.talmera.androidsdk.model.FindFriendsTwitterData;
import com.talmera.androidsdk.model.FindFriendsTwitterResponse;
import com.talmera.androidsdk.model.SocialData;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class FollowStatusCallback extends RetryingRequestListener {

    final TwitterFriendsFragment fragment;

    FollowStatusCallback(TwitterFriendsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleTwitterFriends((FindFriendsTwitterResponse) o);
    }

    public void handleTwitterFriends(FindFriendsTwitterResponse response) {
        FindFriendsTwitterData data = response.getData();
        // On this branch entries from an earlier load stay in friends; only the empty view becomes
        // visible.
        if(data.getFollowing().size() == 0 && data.getNotFollowing().size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            // This loop runs first, so new users who are not followed precede new followed users
            // in the list.
            for(SocialData socialData : data.getNotFollowing()) {
                UserData user = socialData.getUser();
                FriendEntry currentFriend = fragment.friendsById.get(user.getId());
                if(currentFriend != null) {
                    currentFriend.following = false;
                    continue;
                }
                FriendEntry entry = new FriendEntry();
                entry.user = socialData.getUser();
                entry.following = false;
                fragment.friendsById.put(entry.user.getId(), entry);
                fragment.friends.add(entry);
            }
            // A user listed both as followed and as not followed ends with following true, because
            // this second loop overwrites the flag.
            for(SocialData socialData : data.getFollowing()) {
                UserData user = socialData.getUser();
                FriendEntry currentFriend = fragment.friendsById.get(user.getId());
                if(currentFriend != null) {
                    currentFriend.following = true;
                    continue;
                }
                FriendEntry entry = new FriendEntry();
                entry.user = socialData.getUser();
                entry.following = true;
                fragment.friendsById.put(entry.user.getId(), entry);
                fragment.friends.add(entry);
            }
            // Called only on the non-empty branch, once both merges are done.
            fragment.adapter.notifyDataSetChanged();
        }

    }
}
