/*
 * Handles taps on the twitter button from the share loader's link state. When linked, it flips the
 * button and the stored share-to-twitter preference together; when unlinked, it starts linking;
 * otherwise it refetches the status.
 */
package com.talmera.android.client.share;

import android.view.View;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.facebook.TwitterLinkState;

/**
 * An {@link android.view.View.OnClickListener} for the twitter button which
 * toggles sharing when linked and otherwise drives the linking.
 */
class ServiceLinkButtonClickListener implements View.OnClickListener {

    final ShareContentFragment fragment;

    ServiceLinkButtonClickListener(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final TwitterLinkState oldValue = fragment.shareLoader.getState();
        switch (oldValue) {
            case LINKED:
                final boolean activated = !fragment.twitterButton.isActivated();
                fragment.twitterButton.setActivated(activated);
                AppPreferences.setShareToTwitter(activated);
                break;
            case UNLINKED:
                fragment.shareLoader.linkTwitter();
                break;
            // UNKNOWN and error states fall here and refresh the status rather than change the
            // button.
            default:
                fragment.shareLoader.fetchStatus();
        }
    }
}
