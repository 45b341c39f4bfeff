/*
 * Handles the response to the playlist followers request that SubscribersFragment sends when its
 * arguments carry no subscriber list. The returned users are added to the fragment's list, and the
 * adapter is rebuilt with the playlist id and the server's total count.
 */
package com.talmera.android.client.detail.fragments;

import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.UsersDataResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class SubscribersCallback extends RetryingRequestListener {
    final SubscribersFragment fragment;
    final String playlistId;
    SubscribersCallback(SubscribersFragment subscribersFragment, String playlistId) {
        this.fragment = subscribersFragment;
        this.playlistId = playlistId;
    }

    @Override
    public void onRequestSuccess(Object response) {
        handleResponse((UsersDataResponse) response);
    }

    public void handleResponse(UsersDataResponse response) {
        List<UserData> data = response.getData();
        // A missing or empty page changes nothing, so whatever the list already shows stays.
        if (data != null && !data.isEmpty()) {
            fragment.subscribers.addAll(data);

            //Populate subscribers list again
            fragment.populateAdapter(fragment.subscribers, playlistId, response.getInfo().getTotal());
        }
    }
}
