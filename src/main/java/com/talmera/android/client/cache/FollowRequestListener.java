/*
 * Handles the answer to a single follow or unfollow sent by SocialRequests. Only a response whose
 * code is "OK" changes the shared followingIds set; anything else, or a request failure, leaves it
 * alone. When a callback was given, it always gets onSuccess or onFailure first, then exactly one
 * of onFollowing and onNotFollowing for the state the target ends in.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Result of one follow or unfollow: updates the followed ids and tells the caller, if any.
 */
class FollowRequestListener extends RetryingRequestListener<CodeResponse> {

	final SocialRequests requests;
	final String targetId;
	final boolean follow;
	final SocialRequestCallback callback;

	FollowRequestListener(SocialRequests requests, String targetId, boolean follow, SocialRequestCallback callback) {
		super();
		this.requests = requests;
		this.targetId = targetId;
		this.follow = follow;
		this.callback = callback;
	}

	@Override
	public void onRequestSuccess(CodeResponse response) {
		// A null response or any code other than "OK" is handled as a failure, even though the
		// request itself went through.
		if (response != null && "OK".equals(response.getCode())) {
			if (follow) {
				// The set changes only after the server confirms, so before the answer arrives it
				// still shows the old state.
				requests.followingIds.add(targetId);
			} else {
				requests.followingIds.remove(targetId);
			}
			if (callback != null) {
				callback.onSuccess();
				if (follow) {
					callback.onFollowing();
				} else {
					callback.onNotFollowing();
				}
			}
		} else {
			notifyFailure();
		}
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
		// The base class handles the failure first; the callback is told after.
		super.onRequestFailure(requestError);
		notifyFailure();
	}

	/**
	 * The target stays in the state it had before the request.
	 */
	private void notifyFailure() {
		if (callback != null) {
			callback.onFailure();
			if (follow) {
				callback.onNotFollowing();
			} else {
				callback.onFollowing();
			}
		}
	}
}
