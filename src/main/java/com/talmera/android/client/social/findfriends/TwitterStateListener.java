/*
 * Mirrors Twitter link-state changes onto the entry fragment's logo and status text. LINKED
 * activates the logo and shows the username from the connection's social data. Unlinked and error
 * states deactivate the logo with a not-connected message, and UNKNOWN shows an unknown message.
 */
package com.talmera.android.client.social.findfriends;

import com.talmera.android.client.R;
import com.talmera.android.client.facebook.TwitterLinkState;
import com.talmera.android.client.facebook.TwitterLinkListener;
import com.talmera.androidsdk.model.SocialData;

class TwitterStateListener implements TwitterLinkListener {
    final FindFriendsEntryFragment fragment;

    TwitterStateListener(FindFriendsEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(TwitterLinkState oldState, TwitterLinkState newState) {
        switch (newState) {
            case LINKED:
                fragment.twitterLogo.setActivated(true);
                SocialData user = fragment.twitterConnection.getSocialData();
                // Social data may not be loaded yet when the state becomes LINKED; in that case
                // the status text is left as it was.
                if (user != null) {
                    fragment.twitterStatus.setText(fragment.getString(R.string.settings_social_twitter_header, user.getUsername()));
                }
                break;
            case UNLINKED:
            case ERROR_ALREADY_LINKED:
            case ERROR:
                // Unlike the Facebook listener, moving away from LINKED here never triggers a
                // logout.
                fragment.twitterLogo.setActivated(false);
                fragment.twitterStatus.setText(R.string.social_find_friends_not_connected);
                break;
            case UNKNOWN:
                fragment.twitterStatus.setText(R.string.social_find_friends_unknown);
                break;
            default:
                break;
        }
    }
}
