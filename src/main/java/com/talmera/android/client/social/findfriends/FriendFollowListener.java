/*
 * Applies a follow toggle from the Twitter friends list. It marks the stored entry for that user
 * as followed or not, then sends the matching follow or unfollow request, tied to the fragment's
 * lifecycle helper.
 */
package com.talmera.android.client.social.findfriends;

import com.talmera.android.client.cache.SocialRequests;

class FriendFollowListener implements FollowToggleListener {
    final TwitterFriendsFragment fragment;

    FriendFollowListener(TwitterFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFollowToggled(FriendEntry entry, boolean follow) {
        final String userId = entry.user.getId();
        // The entry must already be in friendsById under this id; otherwise get returns null and
        // the next line throws.
        final FriendEntry original = this.fragment.friendsById.get(userId);
        original.following = follow;

        if (follow) {
            SocialRequests.getInstance().follow(userId, fragment.lifecycleHelper);
        } else {
            SocialRequests.getInstance().unfollow(entry.user.getId(), fragment.lifecycleHelper);
        }
    }
}
