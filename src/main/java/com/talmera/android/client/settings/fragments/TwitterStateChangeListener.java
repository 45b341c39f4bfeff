/*
 * Updates the fragment's Twitter preference whenever the link manager reports a new state. The
 * icon is active only when linked, and the summary shows the username, a not-connected text or an
 * unknown text.
 */
package com.talmera.android.client.settings.fragments;

import com.talmera.android.client.R;
import com.talmera.android.client.facebook.TwitterLinkState;
import com.talmera.android.client.facebook.TwitterLinkListener;
import com.talmera.androidsdk.model.SocialData;

class TwitterStateChangeListener implements TwitterLinkListener {

    final GeneralSettingsFragment fragment;

    TwitterStateChangeListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(TwitterLinkState prev, TwitterLinkState state) {
        switch(state) {
            case LINKED:
                fragment.twitterPreference.setIconActivated(true);
                // The username is read from the manager, not passed with the event. If the data is
                // still null, the summary stays as it was, for example the unknown text set when
                // the screen opened.
                SocialData data = fragment.twitterManager.getSocialData();
                if (data != null) {
                    fragment.twitterPreference.setSummary(
                            fragment.getString(R.string.settings_social_twitter_header, data.getUsername()));
                }
                break;
            // Both error states look the same as an unlinked account to the user.
            case ERROR:
            case ERROR_ALREADY_LINKED:
            case UNLINKED:
                fragment.twitterPreference.setIconActivated(false);
                fragment.twitterPreference.setSummary(R.string.social_find_friends_not_connected);
                break;
            case UNKNOWN:
                fragment.twitterPreference.setIconActivated(false);
                fragment.twitterPreference.setSummary(R.string.social_find_friends_unknown);
                break;
        }
    }
}
