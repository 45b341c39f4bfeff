/*
 * Sends a follow or unfollow request when a row's toggle is clicked, reading the toggle's
 * already-flipped checked state. The row's Relationship is updated in place at once, so the next
 * getView binds the toggle to the new state without refetching the list.
 */
package com.talmera.android.client.follow;

import android.view.View;
import android.widget.ToggleButton;

import com.talmera.android.client.cache.SocialRequests;
import com.talmera.androidsdk.model.Relationship;
import com.talmera.androidsdk.model.RelativeUser;

class FollowToggleListener implements View.OnClickListener {
    final FollowListAdapter adapter;
    final RelativeUser user;
    final Relationship relationship;

    FollowToggleListener(FollowListAdapter adapter, RelativeUser user, Relationship relationship) {
        this.adapter = adapter;
        this.user = user;
        this.relationship = relationship;
    }

    @Override
    public void onClick(View v) {
        if (((ToggleButton)v).isChecked()) {
            SocialRequests.getInstance().follow(user.getId(), adapter.listener);
            relationship.setRelation(Relationship.RelationStatus.FOLLOWS);
        } else {
            SocialRequests.getInstance().unfollow(user.getId(), adapter.listener);
            relationship.setRelation(Relationship.RelationStatus.NONE);
        }
    }
}
