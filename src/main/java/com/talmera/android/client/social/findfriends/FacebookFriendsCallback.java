/*
 * Merges a Facebook find-friends response into FindFriendsFragment's list. If both response lists
 * are empty, only the empty view is shown. Otherwise each user is looked up by id in friendsById:
 * a known entry only has its following flag updated, while a new one is appended to friends and
 * indexed. The adapter then redraws. Because entries are reused, a reload keeps the list order and
 * updates flags in place instead of adding duplicates.
 */
package com.talmera.android.client.social.findfriends;

import android.view.View;

import com.talmera.androidsdk.model.FindFriendsFacebookData;
import com.talmera.androidsdk.model.FindFriendsFacebookResponse;
import com.talmera.androidsdk.model.SocialData;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class FacebookFriendsCallback extends RetryingRequestListener {

    final FindFriendsFragment fragment;

    FacebookFriendsCallback(FindFriendsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleFacebookFriends((FindFriendsFacebookResponse) o);
    }

    public void handleFacebookFriends(FindFriendsFacebookResponse response) {
        FindFriendsFacebookData data = response.getData();
        // Entries from an earlier load stay in friends on this branch; only the empty view's
        // visibility changes.
        if(data.getFollowing().size() == 0 && data.getNotFollowing().size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            // Users who are not followed are merged first, so new ones appear before new followed
            // users.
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
            // A user who appears in both lists ends with following true, because this loop runs
            // second: the first loop creates the entry with false and this one sets it to true.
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
            // Reached only on the non-empty branch, after both merges.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
