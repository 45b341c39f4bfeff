package com.talmera.android.client.profile.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.common.util.AppLog;

/**
 * Receives profile update broadcasts.  A profile update marks the profile
 * as changed; an image update also refreshes the user info.
 * 
 */
class ProfileUpdateReceiver extends BroadcastReceiver {
    
    final ProfileFragment profileFragment;
    
    /**
     * Constructor.
     * 
     * @param newFragment the ProfileFragment who uses this receiver
     */
    ProfileUpdateReceiver(ProfileFragment newFragment) {
        profileFragment = newFragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored; any action other than the two known ones is
        // also ignored.
        if(action != null) {
            if(action.equals(ProfileUpdateAction.UPDATED.toString())) {
                AppLog.log(false, ProfileFragment.TAG, "broadcastUpdateProfile onReceive");
                // Only marks the profile as changed, leaving the reload to the fragment.
                profileFragment.profileUpdated = true;
            } else if(action.equals(ProfileUpdateAction.IMAGE_UPDATE.toString())) {
                AppLog.log(false, ProfileFragment.TAG, "broadcastUpdateImages onReceive");
                // An image update also refreshes the user info at once instead of waiting, unlike
                // a plain profile update.
                profileFragment.imagesUpdated = true;
                profileFragment.refreshUserInfo();
            }
        }
    }

}
