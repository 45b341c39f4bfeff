package com.talmera.android.client.share;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.facebook.LinkState;
import com.talmera.android.client.facebook.LinkStateListener;

/**
 * A {@link LinkStateListener} which changes
 * the state of the facebook button in the share view
 * based on the linking status of the primary account
 */
class PrimaryLinkListener implements LinkStateListener {

    final ShareContentFragment fragment;

    PrimaryLinkListener(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkStateChanged(final LinkState oldValue,
                                   final LinkState newValue) {
        switch (newValue) {
            case LINKED:
                // Only a transition into LINKED from an unlinked or low-privilege state turns
                // sharing on; a repeated LINKED event keeps whatever the user last chose.
                if (oldValue == LinkState.UNLINKED || oldValue == LinkState.LINKED_LOW_PRIVILEGE) {
                    // first time we've seen them linked in this fragment.
                    // we should switch on sharing to facebook.
                    AppPreferences.setShareToFacebook(true);
                }
                // Reflects the stored preference, so a user who switched sharing off stays off.
                fragment.facebookButton.setActivated(AppPreferences.isShareToFacebook());
                break;
            case LINKED_LOW_PRIVILEGE:
            case UNLINKED:
            case UNKNOWN:
            case ERROR_ALREADY_LINKED:
            case ERROR:
                // Any state other than LINKED means a post cannot go to this account, so the
                // button is shown inactive.
                fragment.facebookButton.setActivated(false);
                break;
            default:
                break;
        }
    }
}
