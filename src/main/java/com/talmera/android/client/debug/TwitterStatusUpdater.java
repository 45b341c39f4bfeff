/*
 * Retitles the "twitter" preference of a DebugAccountsFragment on each Twitter link state change.
 * It recovers from an already-linked error by unlinking and then linking again.
 */
package com.talmera.android.client.debug;

import android.preference.Preference;

import com.talmera.android.client.R;
import com.talmera.android.client.facebook.TwitterLinkState;
import com.talmera.android.client.facebook.TwitterLinkListener;

class TwitterStatusUpdater implements TwitterLinkListener {

    final DebugAccountsFragment fragment;

    TwitterStatusUpdater(DebugAccountsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(TwitterLinkState prevState, TwitterLinkState state) {
        Preference pref = fragment.findPreference("twitter");
        switch (state) {
        case LINKED:
            pref.setTitle(R.string.debug_accounts_twitter_status_linked);
            break;
        case UNLINKED:
            if (prevState == TwitterLinkState.ERROR_ALREADY_LINKED) {
                // Second half of the recovery: an unlink that followed the already-linked error
                // starts a new link instead of showing unlinked.
                fragment.twitterLinker.linkTwitter();
            } else {
                pref.setTitle(R.string.debug_accounts_twitter_status_unlinked);
            }
            break;
        case ERROR:
            pref.setTitle(R.string.debug_accounts_twitter_status_error);
            break;
        case ERROR_ALREADY_LINKED:
            // First half of the recovery; the title stays unchanged until the later states arrive.
            fragment.twitterLinker.unlinkTwitter();
            break;
        default:
            break;
        }
    }

}
