/*
 * Applies a row's follow toggle. It sets the entry's following flag through friendsById, then
 * sends a follow or unfollow request through SocialRequests using the fragment's lifecycleHelper.
 * The flag changes locally before the request is sent, so a redraw keeps the toggle in its new
 * position.
 */
package com.talmera.android.client.social.findfriends;

import com.talmera.android.client.cache.SocialRequests;

class FollowToggleHandler implements FollowToggleListener {

    final FindFriendsFragment fragment;

    FollowToggleHandler(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFollowToggled(FriendEntry friend, boolean follow) {
        String id = friend.user.getId();
        fragment.friendsById.get(id).following = follow;
        if(follow) {
            SocialRequests.getInstance().follow(id, fragment.lifecycleHelper);
        } else {
            SocialRequests.getInstance().unfollow(friend.user.getId(), fragment.lifecycleHelper);
        }
    }
}
