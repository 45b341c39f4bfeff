/*
 * Reports the result of a password change started by SaveCancelClickListener. Success shows a
 * saved toast; failure logs the error and shows a failure toast. It does not touch the password
 * field, which the listener already emptied.
 */
package com.talmera.android.client.settings.fragments;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.android.client.navigation.toast.CustomToast;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class PasswordUpdateCallback extends RetryingRequestListener {
    final AccountSettingsFragment owner;

    PasswordUpdateCallback(AccountSettingsFragment accountSettingsFragment) {
        owner = accountSettingsFragment;
    }

    @Override
    public void onRequestSuccess(Object response) {
        BaseData baseData = (BaseData) response;
        handlePasswordSaved(baseData);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);

        FragmentActivity activity = owner.getActivity();

        Log.e(AccountSettingsFragment.TAG, "failed to update password", requestError);
        CustomToast.makeToast(activity, owner.getActivity().getString(R.string.password_save_failed_message)).show();
    }

    /**
     * Gets the activity at callback time and uses it for both the toast and the message string.
     */
    public void handlePasswordSaved(BaseData baseData) {
        Activity activity = owner.getActivity();
        CustomToast.makeToast(activity, activity.getString(R.string.password_saved_message))
                .show();
    }
}
