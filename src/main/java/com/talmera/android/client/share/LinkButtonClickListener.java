/*
 * Handles taps on the facebook button by reading the share manager's current link state. A fully
 * linked account toggles the share-to-facebook choice; other states start linking, ask for publish
 * permission or refresh the status.
 */
package com.talmera.android.client.share;

import android.view.View;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.facebook.LinkState;

/**
 * An {@link android.view.View.OnClickListener} for the facebook button which
 * toggles sharing when linked and otherwise drives the linking.
 */
class LinkButtonClickListener implements View.OnClickListener {

    final ShareContentFragment fragment;

    LinkButtonClickListener(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final LinkState oldValue = fragment.shareManager.getLinkState();
        // A low-privilege link first needs publish permission. Any state not listed, such as
        // UNKNOWN or an error, only triggers a status fetch.
        switch (oldValue) {
            case LINKED_LOW_PRIVILEGE:
                fragment.shareManager.requestPublishPermissions(fragment.getActivity());
                break;
            case LINKED:
                // The new button state is also saved as the preference, so the two stay in step.
                final boolean activated = !fragment.facebookButton.isActivated();
                fragment.facebookButton.setActivated(activated);
                AppPreferences.setShareToFacebook(activated);
                break;
            case UNLINKED:
                fragment.shareManager.linkAccount();
                break;
            default:
                fragment.shareManager.fetchStatus();
        }
    }
}
