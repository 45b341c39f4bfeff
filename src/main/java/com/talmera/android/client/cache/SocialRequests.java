/*
 * Keeps the signed-in user's follows and sends follow and unfollow requests for them. refresh asks
 * the server for up to FOLLOWING_LIMIT follows and lets FollowingListener replace followingIds and
 * set loaded; load calls refresh only while loaded is false. follow and unfollow send one request
 * each and let FollowRequestListener add or remove the id once the server answers "OK". Both
 * listeners reach followingIds and loaded directly through their package access.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.follow.FollowApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends the signed-in user's follow and unfollow requests, and keeps the ids of the users,
 * artists, curators and genres the user follows, as last loaded from the server and changed by
 * the requests sent since.
 */
public class SocialRequests {

	/**
	 * One page of the user's follows is loaded.
	 */
	static final int FOLLOWING_LIMIT = 100;

	/**
	 * Created on the first getInstance call under the class lock, so every caller shares one
	 * instance.
	 */
	private static SocialRequests instance;

	/**
	 * Synchronized because the request listeners change it while screens read it.
	 */
	final Set<String> followingIds = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Set only by FollowingListener, and never reset here.
	 */
	boolean loaded;

	public static synchronized SocialRequests getInstance() {
		if (instance == null) {
			instance = new SocialRequests();
		}
		return instance;
	}

	/**
	 * Loads the user's follows unless they were loaded already.
	 */
	public static void load() {
		SocialRequests requests = getInstance();
		// Until the first answer arrives loaded stays false, so two load() calls close together
		// each send a request.
		if (!requests.loaded) {
			requests.refresh();
		}
	}

	/**
	 * Loads the user's follows again from the server.
	 */
	public void refresh() {
		// The user id is read on every call, so a refresh always asks for whoever is signed in
		// now.
		TargetRequestParams params = new TargetRequestParams(PreferencesStore.getUserId());
		params.setType(TargetType.USERS);
		params.setLimit(FOLLOWING_LIMIT);
		// Runs on the shared core spice manager, so it does not depend on any screen's lifecycle.
		getFollowApi().getFollowing(params, new FollowingListener(this))
				.execute(ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class).getSpiceManager());
	}

	public void follow(String targetId, DaisySpiceManager spiceManager) {
		// A null callback is allowed; FollowRequestListener then only updates the followed ids.
		follow(targetId, null, spiceManager);
	}

	public void follow(String targetId, SocialRequestCallback callback, DaisySpiceManager spiceManager) {
		// Runs on the caller's spice manager, so the request is bound to that caller's lifecycle.
		getFollowApi().follow(buildParams(targetId), new FollowRequestListener(this, targetId, true, callback))
				.execute(spiceManager);
	}

	public void unfollow(String targetId, DaisySpiceManager spiceManager) {
		unfollow(targetId, null, spiceManager);
	}

	public void unfollow(String targetId, SocialRequestCallback callback, DaisySpiceManager spiceManager) {
		getFollowApi().unfollow(buildParams(targetId), new FollowRequestListener(this, targetId, false, callback))
				.execute(spiceManager);
	}

	/**
	 * The signed-in user follows the target: /users/:id/follows/:target_id.
	 */
	private TargetRequestParams buildParams(String targetId) {
		TargetRequestParams params = new TargetRequestParams(PreferencesStore.getUserId());
		params.setType(TargetType.USERS);
		params.setTargetId(targetId);
		return params;
	}

	private FollowApi getFollowApi() {
		return ApiRegistryProvider.getRegistry().getApi(FollowApi.class);
	}
}
