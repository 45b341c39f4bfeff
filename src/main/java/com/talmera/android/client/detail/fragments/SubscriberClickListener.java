/*
 * Handles taps on a playlist's subscriber count. With no subscribers it does nothing, with one it
 * opens that subscriber's profile, and with more it opens the subscribers list along with any
 * followers already loaded.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.profile.detail.BaseUserProfileFragment;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.androidsdk.model.UserData;

import java.util.ArrayList;

class SubscriberClickListener implements View.OnClickListener {
		final PlaylistInfoFragment fragment;
      	private String playlistId;
        private int totalCount;

		/**
		 * Constructing the listener starts a follower fetch for the playlist as a side effect.
		 */
		public SubscriberClickListener(final PlaylistInfoFragment fragment, final String pid, final int total) {
			super();
            this.fragment = fragment;
            playlistId = pid;
            totalCount = total;
      		
      		//load subscribers
      		fragment.loadSubscribers(pid, total);
		}

		@Override
		public void onClick(View v) {
			AppLog.log(false, fragment.tag, "onClick - SubscriberClick");
			// Uses the total fixed at construction, not the total that UsersDataCallback later
			// reports.
			int count = totalCount;
			switch (count) {
			case 0:
				break;
			case 1:
				// singleUserId is set only after the follower fetch reports a total of 1. A tap
				// before that does nothing.
				if(fragment.singleUserId != null){
					Bundle extras = new Bundle();
					extras.putString(BaseUserProfileFragment.pageIdKey, fragment.singleUserId);
					fragment.navigateTo(ProfileFragment.class, extras, true);
				}
				break;
			// Any count other than 0 or 1 lands here.
			default:
				Bundle bundle = new Bundle();
				bundle.putString("pid", playlistId);
                bundle.putInt("total_count", count);
                ArrayList<UserData> subscribers = fragment.subscribers;
                // The sublist is left out when no followers have loaded yet, so the receiver gets
                // only the id and the total.
                if (subscribers != null && !subscribers.isEmpty()) {
                    bundle.putParcelableArrayList("sublist", subscribers);
                }
                fragment.navigateTo(SubscribersFragment.class, bundle, false);

                break;
			}
			
		}
	}
