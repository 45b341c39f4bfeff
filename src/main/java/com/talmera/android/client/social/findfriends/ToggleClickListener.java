/*
 * Follow-toggle click handler bound to one FriendEntry. A ToggleButton flips its checked state
 * before its click listener runs, so isChecked gives the new choice. Without a
 * followToggleListener the toggle still flips on screen but nothing is reported.
 */
package com.talmera.android.client.social.findfriends;

import android.view.View;
import android.widget.ToggleButton;

class ToggleClickListener implements View.OnClickListener {

    final FriendsAdapter adapter;
    final FriendEntry candidate;

    ToggleClickListener(FriendsAdapter adapter, FriendEntry candidate) {
        this.adapter = adapter;
        this.candidate = candidate;
    }

    @Override
    public void onClick(View v) {
        if(adapter.followToggleListener != null) {
            boolean checked = ((ToggleButton)v).isChecked();
            adapter.followToggleListener.onFollowToggled(candidate, checked);
        }
    }
}
