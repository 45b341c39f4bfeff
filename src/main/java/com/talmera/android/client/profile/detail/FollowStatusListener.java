/*
 * Turns the follow-status reply into the profile fragment's isFollowing flag and follow button
 * look. A FOLLOWS or MUTUAL relation sets following and the following style; any other non-null
 * relation sets the follow style. A null response, null data or a detached fragment set
 * isFollowing to false, while a null relation leaves the flag unchanged. Both success and failure
 * end by enabling the follow button.
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Relationship;
import com.talmera.androidsdk.model.follow.SingleFollowResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class FollowStatusListener extends RetryingRequestListener {
    
    final BaseUserProfileFragment fragment;

    FollowStatusListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object data) {
        handleFollowResponse((SingleFollowResponse) data);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // An error is treated as not following so the button can still be used.
        Log.w(BaseUserProfileFragment.logTag, "Cannot get a reliable answer if the user is following this profile due to exception.");
        fragment.isFollowing = false;
        fragment.enableFollowButton();
    }

    public void handleFollowResponse(SingleFollowResponse relationshipResponse) {
        AppLog.log(false, BaseUserProfileFragment.logTag, "FollowsRequestListener - onRequestSuccess");
        // The relation is read only while the fragment is attached; otherwise the else branch
        // defaults to not following.
        if (relationshipResponse != null && fragment.isAdded()) {
            Relationship rel = relationshipResponse.getData();
            if (rel != null) {
                Relationship.RelationStatus relationStatus = rel.getRelation();
                // A null relation changes neither the flag nor the button style, though the button
                // is still enabled below.
                if (relationStatus != null) {
                    if (relationStatus.equals(Relationship.RelationStatus.FOLLOWS)
                            || relationStatus.equals(Relationship.RelationStatus.MUTUAL)) {
                        fragment.isFollowing = true;
                        fragment.setFollowingState(fragment.followButton);
                    } else {
                        fragment.isFollowing = false;
                        fragment.setFollowState(fragment.followButton);
                    }
                }
            } else {
                // data object is null so we cannot reliably know, default to not following
                fragment.isFollowing = false;
            }
        } else {
            // no response or fragment not added, assume the user is not following
            fragment.isFollowing = false;
        }
        // Runs after every branch above, so the button is enabled whatever the response held.
        fragment.enableFollowButton();
    }

    
}
