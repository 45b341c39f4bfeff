package com.talmera.android.client.debug;

import android.preference.Preference;

import com.talmera.android.client.R;
import com.talmera.android.client.facebook.LinkState2;
import com.talmera.android.client.facebook.LinkStateListener2;

/**
 * Retitles the Twitter row and retries linking after an already-linked conflict.
 */
class TwitterStatusUpdater implements LinkStateListener2 {

    final DebugAccountsFragment fragment;

    TwitterStatusUpdater(DebugAccountsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(LinkState2 prevState, LinkState2 state) {
        Preference pref = fragment.findPreference("twitter");
        switch (state) {
        case LINKED:
            pref.setTitle(R.string.debug_accounts_twitter_status_linked);
            break;
        case UNLINKED:
            // Unlinked after ERROR_ALREADY_LINKED means the forced unlink below finished, so
            // linking is tried again.
            if (prevState == LinkState2.ERROR_ALREADY_LINKED) {
                fragment.twitterLinker.linkTwitter();
            } else {
                pref.setTitle(R.string.debug_accounts_twitter_status_unlinked);
            }
            break;
        case ERROR:
            pref.setTitle(R.string.debug_accounts_twitter_status_error);
            break;
        case ERROR_ALREADY_LINKED:
            // Clears the conflicting link; the UNLINKED state that follows triggers the relink.
            fragment.twitterLinker.unlinkTwitter();
            break;
        default:
            break;
        }
    }

}
