/*
 * Receives the result of the user-info request that DrawerAdapter starts when the current user has
 * no full name. On success it builds a new DaisyUser from the response, stores it in the adapter's
 * user manager and shows the full name in the drawer's name view. On failure it defers to the
 * retrying base listener and logs the error.
 */
package com.talmera.android.client.navigation.drawer;

import android.util.Log;
import android.widget.TextView;

import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class UserInfoCallback extends RetryingRequestListener {

    final DrawerAdapter adapter;
    final TextView nameView;

    UserInfoCallback(DrawerAdapter adapter, TextView nameView) {
        this.adapter = adapter;
        this.nameView = nameView;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The result is cast without a check, so the request must deliver a SingleUserResponse.
        applyUserResponse((SingleUserResponse) result);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        super.onRequestFailure(exception);
        Log.e(DrawerAdapter.class.getCanonicalName(), "Error fetching UserInfo", exception);
    }

    public void applyUserResponse(SingleUserResponse response) {
        UserData userData = response.getData();
        DaisyUser user = new DaisyUser();
        user.setId(userData.getId());
        user.setUserId(userData.getId());
        user.setUserName(userData.getUsername());
        user.setFullName(userData.getFullName());

        adapter.userManager.setUser(user);
        nameView.setText(userData.getFullName());
        nameView.invalidate();
    }
}
