/*
 * Answers SocialRequests.refresh: when the server returns a list of relationships, it swaps
 * followingIds for the ids of their user objects and marks the follows as loaded; a failure
 * changes nothing.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.model.Relationship;
import com.talmera.androidsdk.model.follow.FollowResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

/**
 * Replaces the followed ids with the ones the server lists.
 */
class FollowingListener extends RetryingRequestListener<FollowResponse> {

	final SocialRequests requests;

	FollowingListener(SocialRequests requests) {
		super();
		this.requests = requests;
	}

	@Override
	public void onRequestSuccess(FollowResponse response) {
		List<Relationship> relationships = response.getData();
		if (relationships != null) {
			// The set is cleared and refilled under its own lock, which its other methods also
			// take, so a concurrent contains() never sees it half filled.
			synchronized (requests.followingIds) {
				requests.followingIds.clear();
				for (Relationship relationship : relationships) {
					requests.followingIds.add(relationship.getUserObject().getId());
				}
			}
			// Set only when a list came back, so after a null list load() asks the server again.
			requests.loaded = true;
		}
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
		// Left as it was; the next refresh or load tries again.
	}
}
