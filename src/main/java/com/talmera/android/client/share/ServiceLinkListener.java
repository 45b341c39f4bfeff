package com.talmera.android.client.share;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.facebook.TwitterLinkState;
import com.talmera.android.client.facebook.TwitterLinkListener;

/**
 * A {@link com.talmera.android.client.facebook.TwitterLinkListener} which changes
 * the state of the twitter button in the share view
 * based on the linking status of the service account
 */
class ServiceLinkListener implements TwitterLinkListener {

    final ShareContentFragment fragment;

    ServiceLinkListener(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(final TwitterLinkState oldValue, final TwitterLinkState newValue) {
        switch (newValue) {
            case LINKED:
                // Only UNLINKED to LINKED enables sharing; repeated LINKED events keep the user's
                // stored choice.
                if (oldValue == TwitterLinkState.UNLINKED) {
                    // first time we've seen them linked in this fragment.
                    // we should switch on sharing to twitter.
                    AppPreferences.setShareToTwitter(true);
                }
                // The button mirrors the stored preference rather than always turning on.
                fragment.twitterButton.setActivated(AppPreferences.isShareToTwitter());
                break;
            case UNKNOWN:
            case UNLINKED:
            case ERROR_ALREADY_LINKED:
            case ERROR:
                // Every non-linked or error state shows the button inactive.
                fragment.twitterButton.setActivated(false);
                break;
            default:
                break;
        }
    }
}
