/*
 * Opens the share screen for the fragment's share object; it does nothing if no object is set yet.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.share.ShareContentFragment;

class ShareClickListener implements View.OnClickListener {
    final BaseUserProfileFragment fragment;
    ShareClickListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.shareObject != null) {
            FragmentActivity activity = fragment.getActivity();
            Bundle args = new Bundle();
            args.putParcelable("music_object", fragment.shareObject);
            // The screen opens only when the host activity is a MainBeatsActivity; in any other
            // activity the tap does nothing.
            if (activity instanceof MainBeatsActivity) {
                ((MainBeatsActivity)activity).showDetailFragment(ShareContentFragment.class, args);
            }
        }
    }

}
