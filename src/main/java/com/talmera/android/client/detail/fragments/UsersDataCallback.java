/*
 * Receives a playlist's followers, copies them into the fragment, fills the subscriber grid and
 * updates the displayed count with the server's total. An empty or missing list changes nothing,
 * so the count stays at the value shown when the view was built.
 */
package com.talmera.android.client.detail.fragments;

import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.UsersDataResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;
import java.util.List;

//callback that handles the response for subscribers of a specific playlist
class UsersDataCallback extends RetryingRequestListener<UsersDataResponse> {
        int totalCount;
        final PlaylistInfoFragment fragment;

        @Override
        public void onRequestSuccess(UsersDataResponse usersDataResponse) {
            handleUsers(usersDataResponse);
        }


        public UsersDataCallback(final PlaylistInfoFragment fragment, final int total){
            super();
            this.fragment = fragment;
            totalCount = total;
        }

        public void handleUsers(final UsersDataResponse response){
            List<UserData> subscribers = response.getData();
            if(subscribers != null && !subscribers.isEmpty()){
                // Copied into an ArrayList so it can be put into bundles as a parcelable list.
                fragment.subscribers = new ArrayList<UserData>(subscribers);
                // The server's total replaces the value given to the constructor.
                totalCount = response.getInfo().getTotal();
                fragment.showSubscribers(fragment.subscribers);
                // A total of exactly 1 records that follower's id for SubscriberClickListener's
                // direct profile jump.
                if(totalCount == 1){
                    fragment.singleUserId = fragment.subscribers.get(0).getId();
                }
                fragment.showSubscriberCount(totalCount);

            }
        }
}
