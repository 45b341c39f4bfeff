/*
 * Receives the admin request result and stores it in the owning AdminCache's admins field before
 * calling back.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.model.Admin;
import com.talmera.androidsdk.model.AdminSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AdminRequestListener extends RetryingRequestListener {
	
	final AdminCache cache;
	final AdminsCallback callback;

	AdminRequestListener(AdminCache cache, AdminsCallback callback) {
		super();
		this.cache = cache;
		this.callback = callback;
	}

	@Override
	public void onRequestSuccess(Object adminSingleResponse) {
		handleAdminsResponse((AdminSingleResponse) adminSingleResponse);
	}

	public void handleAdminsResponse(
			AdminSingleResponse adminSingleResponse) {
		List<Admin> responses = adminSingleResponse.getData();
		// A success with null data leaves the cache unset and never calls the callback.
		if (responses != null) {
			// The list is wrapped as unmodifiable, so callers sharing the cached list cannot
			// change it.
			cache.admins = Collections
					.unmodifiableList(responses);
			callback.onAdminsLoaded(cache.admins);
		}
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
		// A failure caches an empty list, so the callback gets an empty result and later fetches
		// skip the request until clear().
		cache.admins = Collections
				.unmodifiableList(new ArrayList<Admin>());
		callback.onAdminsLoaded(cache.admins);
	}
}
