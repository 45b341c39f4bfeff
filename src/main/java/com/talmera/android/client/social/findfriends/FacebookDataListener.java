/*
 * Writes the Facebook account name into the entry fragment's status text each time the social data
 * changes, reaching into the fragment's field directly.
 */
package com.talmera.android.client.social.findfriends;

import com.talmera.android.client.facebook.SocialDataListener;
import com.talmera.androidsdk.model.SocialData;

class FacebookDataListener implements SocialDataListener {
    final FindFriendsEntryFragment fragment;

    FacebookDataListener(FindFriendsEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSocialDataChanged(SocialData socialData) {
        fragment.facebookStatus.setText(socialData.getName());
    }
}
