/*
 * Loads the admin list for the stored user id in the background and hands it to callers through
 * AdminsCallback. Later calls reuse the loaded list until clear() resets it. The single instance
 * comes from AdminCacheHolder, and AdminRequestListener fills the admins field when the request
 * ends.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Admin;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

import java.util.List;

public class AdminCache {
	
	private static final String tag = AdminCache.class.getSimpleName();
	
	/**
	 * Stays null until a request ends. A failed request stores an empty list, so that load is not
	 * retried until clear().
	 */
	List<Admin> admins;

	public static AdminCache getInstance() {
		return AdminCacheHolder.instance;
	}

	AdminCache() {
	}

	public void fetchAdmins(AdminsCallback callback) {
		if (admins == null) {
			DaisySpiceManager daisySpiceManager = ApiRegistryProvider
					.getRegistry().get(DaisyCoreApi.class).getSpiceManager();

			UserApi userApi = ApiRegistryProvider.getRegistry().get(
					UserApi.class);

			String accountId = PreferencesStore.getUserId();

			// The callback runs later from the listener, not here. Two fetches made before the
			// first answer each send a request.
			userApi.getAdmin(accountId, new AdminRequestListener(this, callback)).execute(
					daisySpiceManager);
		} else {
			callback.onAdminsLoaded(admins);
		}
	}

	public void clear() {
		admins = null;
	}
}
