/*
 * Opens the full subscribers list when the subscriber grid's more button is tapped. It passes the
 * playlist id, the total and any followers already loaded, building the same bundle as
 * SubscriberClickListener's many-subscribers case.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.view.View;

import com.talmera.androidsdk.model.UserData;

import java.util.ArrayList;

class SubscribersMoreClickListener implements View.OnClickListener {
        final PlaylistInfoFragment fragment;
        String playlistId;
        int totalCount;
        public SubscribersMoreClickListener(final PlaylistInfoFragment fragment, final String pid, final int total) {
            super();
            this.fragment = fragment;
            playlistId = pid;
            totalCount = total;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("pid", playlistId);
            // The total is the playlist's subscriber count at the time showSubscribers created
            // this listener, not the total the follower fetch reports.
            bundle.putInt("total_count", totalCount);

            ArrayList<UserData> subscribers = fragment.subscribers;
            // When no followers are held, only the id and the total are sent.
            if (subscribers != null){
                if (!subscribers.isEmpty()){
                    bundle.putParcelableArrayList("sublist", subscribers);
                }
            }

            fragment.navigateTo(SubscribersFragment.class, bundle, false);
        }

    }
