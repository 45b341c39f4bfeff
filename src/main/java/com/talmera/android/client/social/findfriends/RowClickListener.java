/*
 * Row click handler bound to one FriendEntry. It reads the adapter's profileListener at click time
 * and passes on the entry's user, doing nothing if no listener is set.
 */
package com.talmera.android.client.social.findfriends;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final FriendsAdapter adapter;
    final FriendEntry candidate;

    RowClickListener(FriendsAdapter adapter, FriendEntry candidate) {
        this.adapter = adapter;
        this.candidate = candidate;
    }

    @Override
    public void onClick(View v) {
        if(adapter.profileListener != null) {
            adapter.profileListener.onProfileClicked(candidate.user);
        }
    }
}
