/*
 * Fills in the full name and username when they were not passed to ProfileEditFragment in its
 * arguments. A successful SingleUserResponse sets originalFullName, shows the name with the cursor
 * at the end and the username with an @ prefix, then attaches the text watchers. A failure only
 * attaches the watchers and shows a toast. Hiding the loader is left to the bio request.
 */
package com.talmera.android.client.settings.fragments;

import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class UserDataRequestListener extends RetryingRequestListener {

    final ProfileEditFragment fragment;

    UserDataRequestListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleUserDataResponse((SingleUserResponse) result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);

        // originalFullName keeps its earlier value here, so later edits are compared against it.
        fragment.attachTextWatchers();
        Toast.makeText(fragment.getActivity(),
              fragment.getString(R.string.toast_error_profile_settings_fullname_failed), Toast.LENGTH_SHORT).show();
    }

    public void handleUserDataResponse(SingleUserResponse userResponse) {
        AppLog.debug(false, ProfileEditFragment.TAG, "UserDataRequestListener - onRequestSuccess");
        // If the fragment is not visible when the reply arrives, nothing is updated, including the
        // baseline and the watchers.
        if (fragment.isVisible()) {

            UserData userData = userResponse.getData();
            if (userData != null) {
                // A null full name from the server is treated as empty, because of the
                // setSelection length call.
                fragment.originalFullName = userData.getFullName() != null ? userData.getFullName() : "";
                fragment.fullNameEdit.setText(fragment.originalFullName);
                fragment.fullNameEdit.setSelection(fragment.originalFullName.length());
                fragment.usernameText.setText("@" + userData.getUsername());
            } else {
                // With no user data in the reply, the baseline becomes empty and the field is left
                // as it is.
                fragment.originalFullName = "";
            }
            fragment.attachTextWatchers();
        }
    }
}
