/*
 * Receives the bio request result for ProfileBioFragment and writes it into that fragment. On
 * success it hides the loader, stores the first bio's content and shows it. When the response or
 * its list is null or empty, it shows the not-available text instead. On failure it shows the same
 * text, hides the loader, logs the error and shows a long toast.
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.BioResponse;
import com.talmera.androidsdk.model.UserBio;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class BioRequestListener extends RetryingRequestListener {
    
    final ProfileBioFragment fragment;

    BioRequestListener(ProfileBioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // The cast assumes the request delivers a BioResponse; any other type throws
        // ClassCastException.
        handleBioResponse((BioResponse) data);        
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        showBioUnavailable();
        fragment.bioLoader.hide();
        Log.e(fragment.TAG, "Failure loading Bio for user", requestError);
        int duration = Toast.LENGTH_LONG;
        String text = fragment.getString(R.string.toast_error_profile_user_bio_failed);
        Toast.makeText(fragment.getActivity(), text, duration).show();
    }

    public void handleBioResponse(BioResponse result) {
        AppLog.log(false, fragment.TAG, "onRequestSuccess");
        fragment.bioLoader.hide();
        if (result != null) {
            List data = result.getData();
            if (data != null && data.size() > 0) {
                // Only the first list entry is shown. Storing it in fragment.bio lets
                // onSaveInstanceState keep it when the fragment is recreated.
                fragment.bio = ((UserBio) result.getData().get(0)).getContent();
                fragment.bioText.setText(fragment.bio);
            } else {
                showBioUnavailable();
            }
        } else {
            showBioUnavailable();
        }
    }

    private void showBioUnavailable() {
        fragment.bioText.setText(R.string.user_bio_not_available);
    }

}
