/*
 * Handles the reply to a bio save sent by SaveClickListener. On success, the field's current text
 * becomes the new baseline, the request is counted as finished and action mode is cleared. On
 * failure, the request is counted as finished too, the field goes back to the previous baseline
 * and a toast is shown. Each outcome calls finishPendingRequest once, matching the increment made
 * when the save was sent.
 */
package com.talmera.android.client.settings.fragments;

import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class BioUpdateRequestListener extends RetryingRequestListener {

    final ProfileEditFragment fragment;

    BioUpdateRequestListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleBioUpdated((BaseData) result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        super.onRequestFailure(error);

        fragment.finishPendingRequest();
        // Restoring the text fires the attached watcher, which then sees the bio equal to its
        // baseline.
        fragment.bioEdit.setText(fragment.originalBio);
        Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.toast_error_profile_settings_update_bio_failed),
                Toast.LENGTH_SHORT).show();
    }

    public void handleBioUpdated(BaseData baseData) {
        AppLog.debug(false, ProfileEditFragment.TAG, "BioUpdateRequestListener - onRequestSuccess");
        // The baseline is read from the field at reply time, so later cancel and change checks
        // compare against what was saved.
        fragment.originalBio = fragment.bioEdit.getText().toString();
        fragment.finishPendingRequest();
        fragment.clearActionMode();
    }
}
