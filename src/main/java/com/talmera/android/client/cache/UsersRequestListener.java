/*
 * Adds fetched users to the DataLoader's users list and counts down its latch. The latch is
 * counted down whether the request succeeds or fails.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.model.UsersDataResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class UsersRequestListener extends RetryingRequestListener {
    final DataLoader loader;

    UsersRequestListener(DataLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onRequestSuccess(Object usersDataResponse) {
        handleUsersResponse((UsersDataResponse) usersDataResponse);
    }

    public void handleUsersResponse(UsersDataResponse usersDataResponse) {
        loader.users.addAll(usersDataResponse.getData());
        // Counted down only after adding, so the users are already in the list when the count
        // drops.
        loader.latch.countDown();
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // A failure adds nothing but still counts down, keeping the count in step with the
        // requests.
        loader.latch.countDown();
    }
}
