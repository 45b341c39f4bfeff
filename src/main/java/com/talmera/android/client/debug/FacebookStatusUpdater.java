/*
 * Retitles the "facebook" preference of a DebugAccountsFragment each time the Facebook linker
 * reports a new link state.
 */
package com.talmera.android.client.debug;

import android.preference.Preference;

import com.talmera.android.client.R;
import com.talmera.android.client.facebook.LinkState;
import com.talmera.android.client.facebook.LinkStateListener;

class FacebookStatusUpdater implements LinkStateListener {

    final DebugAccountsFragment fragment;

    FacebookStatusUpdater(DebugAccountsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkStateChanged(LinkState prev, LinkState state) {
        Preference pref = fragment.findPreference("facebook");
        switch (state) {
        case LINKED:
            pref.setTitle(R.string.debug_accounts_facebook_status_linked);
            break;
        case LINKED_LOW_PRIVILEGE:
            pref.setTitle(R.string.debug_accounts_facebook_status_linked);
            break;
        case UNLINKED:
            // After an already-linked error the account is unlinked below. The UNLINKED state that
            // follows that unlink keeps the current title instead of showing unlinked.
            if (prev != LinkState.ERROR_ALREADY_LINKED) {
                pref.setTitle(R.string.debug_accounts_facebook_status_unlinked);
            }
            break;
        case ERROR:
            pref.setTitle(R.string.debug_accounts_facebook_status_error);
            break;
        case ERROR_ALREADY_LINKED:
            // Answers the already-linked error by unlinking rather than retitling. Any UNLINKED
            // callback that follows is handled above.
            fragment.facebookLinker.unlinkAccount();
            break;
        default:
            break;
        }
    }

}
