/*
 * Handles the reply to fetchStatus. A response stores the social data, picks LINKED or
 * LINKED_LOW_PRIVILEGE from its permissions, and then notifies the data listeners. Any failure
 * sets UNLINKED.
 */
package com.talmera.android.client.facebook;

import android.util.Log;

import com.talmera.androidsdk.model.SocialStatusFacebookResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.Arrays;
import java.util.List;

class LinkStatusCallback extends RetryingRequestListener {
    final FacebookLinker manager;

    LinkStatusCallback(FacebookLinker manager) {
        this.manager = manager;
    }

    @Override
    public void onRequestSuccess(Object response) {
        handleStatusResponse((SocialStatusFacebookResponse) response);
    }

    public void handleStatusResponse(SocialStatusFacebookResponse response) {
        // Cleared first so listeners notified below can start a new request.
        manager.statusRequest = null;
        Log.d(FacebookLinker.tag, "Facebook Status: account linked.");

        manager.socialData = response.getData();

        // check permissions
        List<String> permissions = manager.socialData.getPerms();

        // All five publishPermissions must be granted. A null list yields LINKED_LOW_PRIVILEGE,
        // and so does a list missing only publish_actions.
        if (permissions == null ||
                !permissions.containsAll(Arrays.asList(FacebookLinker.publishPermissions))) {
            FacebookLinker.setLinkState(manager, LinkState.LINKED_LOW_PRIVILEGE);
        } else {
            FacebookLinker.setLinkState(manager, LinkState.LINKED);
        }

        // Runs after setLinkState has stored the new state, so data listeners see the updated
        // linkState.
        for (SocialDataListener linkListener : manager.socialDataListeners) {
            linkListener.onSocialDataChanged(manager.socialData);
        }
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {

        super.onRequestFailure(requestError);

        manager.statusRequest = null;

        Log.d(FacebookLinker.tag, "Facebook Status: account not linked");
        // Every failure, including plain network errors, is treated as not linked.
        FacebookLinker.setLinkState(manager, LinkState.UNLINKED);
    }


}
