/*
 * Handles the reply to a full-name save sent by SaveClickListener. On success, the field's current
 * text becomes the new baseline, the in-flight count is decremented and action mode is cleared. A
 * local ProfileUpdateAction.UPDATED broadcast then tells other screens that the profile changed.
 * On failure, the count is decremented, the field is reset to the old baseline and a toast is
 * shown.
 */
package com.talmera.android.client.settings.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.profile.detail.ProfileUpdateAction;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class FullNameUpdateRequestListener extends RetryingRequestListener {

    final ProfileEditFragment fragment;

    FullNameUpdateRequestListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleFullNameUpdated((BaseData) result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);

        fragment.finishPendingRequest();
        fragment.fullNameEdit.setText(fragment.originalFullName);
        Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.toast_error_profile_settings_update_name_failed),
                Toast.LENGTH_SHORT).show();
    }

    public void handleFullNameUpdated(BaseData baseData) {
        AppLog.debug(false, ProfileEditFragment.TAG, "FullNameUpdateRequestListener - onRequestSuccess");
        fragment.originalFullName = fragment.fullNameEdit.getText().toString();
        fragment.finishPendingRequest();
        fragment.clearActionMode();

        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // app process see it. It is sent after the baseline has been updated.
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent(ProfileUpdateAction.UPDATED.toString()));
    }
}
