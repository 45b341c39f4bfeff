package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.android.client.common.util.AppLog;

/**
 * The user data listener to use when making requests to get the profile
 * header.
 * 
 */
class UserDataListener extends RetryingRequestListener {

    final ProfileFragment profileFragment;
    /**
     * Defaults to false, so the one-argument constructor gives a listener that reports completion.
     */
    private boolean silent;

    /**
     * Constructor for the non-silent version.
     * 
     * @param newFragment the ProfileFragment who uses this receiver
     */
    public UserDataListener(ProfileFragment newFragment) {
        profileFragment = newFragment;
    }

    /**
     * Constructor for controlling the silent parameter.
     * 
     * @param newFragment the ProfileFragment who uses this receiver
     * @param silent whether or not to run this listener in silent mode.
     *            If silent is true, then this listener will not call checkIfDataIsComplete.
     */
    public UserDataListener(ProfileFragment newFragment, boolean silent) {
        profileFragment = newFragment;
        this.silent = silent;
    }

    @Override
    public void onRequestSuccess(Object response) {
        handleUserResponse((SingleUserResponse)response);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        // The superclass call comes first so its retry handling runs before this listener reports
        // the failure.
        super.onRequestFailure(error);
        Log.e(ProfileFragment.TAG, "Failure loading user data: ", error);
        // A silent reload must not change the fragment's completion count, so failures are only
        // logged.
        if (!silent) {
            profileFragment.checkIfDataIsComplete(false, true);
        }
    }
    
    /**
     * Handles the single user response.
     * 
     * @param response The SingleUserResponse.
     */
    public void handleUserResponse(SingleUserResponse response) {
        AppLog.log(false,
                ProfileFragment.TAG, "onRequestSuccess - UserData");
        UserData data = null;
        // Assigns data inside the condition so a null response and a response without data take
        // the same failure path.
        if (response != null && ((data = response.getData()) != null)) {
            profileFragment.userData = data;
            
            // Share Dialog
            profileFragment.setShareObject(data);

            // Name
            profileFragment.nameText.setText(data.getFullName());

            // Username
            profileFragment.subnameText.setText("@" + data.getUsername());

            // Follow Counts
            profileFragment.setFollowCounts(data.getFollowingCount(), data.getFollowersCount());

            // Cleared only after a successful load, so a failed reload leaves the profile marked
            // as changed.
            profileFragment.profileUpdated = false;
            if (!silent) {
                profileFragment.checkIfDataIsComplete(true, false);
            }
        } else if (!silent) {
            // null response or missing user data
            profileFragment.checkIfDataIsComplete(false, true);
        }
    }

}
