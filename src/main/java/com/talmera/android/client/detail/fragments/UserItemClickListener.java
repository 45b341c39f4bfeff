/*
 * Handles taps on the subscriber grid. It reads the tapped follower from the fragment's
 * subscribers list and either opens that user's profile in the main activity or returns it as a
 * user page to the full player.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.UserData;

class UserItemClickListener implements AdapterView.OnItemClickListener {
        final PlaylistInfoFragment fragment;

		UserItemClickListener(PlaylistInfoFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // showSubscribers is given this same list for its adapter, so the tapped position
            // indexes it directly. Taps before followers have loaded do nothing.
            if(fragment.subscribers != null){
                UserData subscriber = fragment.subscribers.get(i);
                if (subscriber != null){
                    // The profile opens with the user's id and full name as page id and title. Any
                    // host other than the two handled here ignores the tap.
                    if(fragment.getActivity() instanceof MainBeatsActivity){
                        Bundle extras = new Bundle();

                        extras.putString(ExtraKey.PAGE_ID.toString(), subscriber.getId());
                        extras.putString(ExtraKey.PAGE_TITLE.toString(), subscriber.getFullName());
                        ((MainBeatsActivity)fragment.getActivity()).showDetailFragment(ProfileFragment.class, extras);
                    }else if (fragment.getActivity() instanceof FullPlayerActivity){
                        ((FullPlayerActivity)fragment.getActivity()).setResultWithPage(subscriber.getId(), subscriber.getFullName(), DaisyTypeWithId.USER);
                    }
                }
            }
        }
	}
