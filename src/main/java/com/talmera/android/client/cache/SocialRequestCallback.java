/*
 * Lets a caller follow the outcome of one follow or unfollow; FollowRequestListener always calls
 * onSuccess or onFailure first, then exactly one of the two state calls.
 */
package com.talmera.android.client.cache;

/**
 * Outcome of a follow or unfollow sent through {@link SocialRequests}. A caller implements the
 * calls it cares about: onSuccess and onFailure tell whether the request went through;
 * onFollowing and onNotFollowing tell the follow state the target is left in (a failed follow
 * leaves it not followed, a failed unfollow leaves it followed).
 */
public interface SocialRequestCallback {

	default void onSuccess() {
	}

	default void onFailure() {
	}

	default void onFollowing() {
	}

	default void onNotFollowing() {
	}
}
