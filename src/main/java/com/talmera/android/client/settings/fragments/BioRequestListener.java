/*
 * Loads the user's stored bio into the edit screen. A successful reply is cast to BioResponse and
 * passed to handleBioResponse, which hides the fragment's loader, records the first bio's content
 * as the baseline that edits are compared against, and fills the bio field. A failed request hides
 * the loader and shows a toast. Both paths attach the text watchers, so edits are only tracked
 * once this request has finished.
 */
package com.talmera.android.client.settings.fragments;

import android.text.TextUtils;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.BioResponse;
import com.talmera.androidsdk.model.UserBio;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class BioRequestListener extends RetryingRequestListener {

    final ProfileEditFragment fragment;

    BioRequestListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The cast assumes the bio request returns a BioResponse; any other result type throws
        // ClassCastException.
        handleBioResponse((BioResponse) result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        // The superclass handler runs first. The fragment is then unblocked by hiding the loader
        // and attaching the watchers, and originalBio keeps its prior value.
        super.onRequestFailure(error);

        fragment.loader.hide();
        fragment.attachTextWatchers();
        Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.toast_error_profile_settings_bio_failed), Toast.LENGTH_SHORT).show();
    }

    public void handleBioResponse(BioResponse bioResponse) {
        AppLog.debug(false, ProfileEditFragment.TAG, "BioRequestListener - onRequestSuccess");

        fragment.loader.hide();
        List<UserBio> bios = bioResponse.getData();

        // Only the first entry of the list is used. A null list, an empty list, a null entry or
        // empty content all fall through to the empty baseline below.
        if (bios != null && !bios.isEmpty()) {
            UserBio bio = bios.get(0);
            if (bio != null) {
                String bioText = bio.getContent();
                if (!TextUtils.isEmpty(bioText)) {
                    // originalBio is assigned before the field is filled. If a watcher is already
                    // attached, the new text then equals the baseline and action mode is not
                    // entered.
                    fragment.originalBio = bioText;
                    fragment.setBioText(fragment.originalBio);
                    fragment.attachTextWatchers();
                    return;
                }
            }
        }

        fragment.originalBio = "";
        fragment.attachTextWatchers();
    }
}
