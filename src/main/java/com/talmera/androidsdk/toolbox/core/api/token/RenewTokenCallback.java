/*
 * Handles the outcome of a token renewal request. On success, the returned Account is stored in
 * the user package's UserApi, the token is marked valid, and RequestManager is told the token is
 * fresh and when it expires. On failure, a 401 from the server logs the user out and notifies the
 * manager, while any other error fails the requests queued behind the renewal.
 */
package com.talmera.androidsdk.toolbox.core.api.token;

import android.app.Application;
import android.util.Log;

import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.preferences.ErrorReporter;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.apache.http.client.HttpResponseException;

public class RenewTokenCallback extends RetryingRequestListener {

	private static final String TAG = RenewTokenCallback.class.getSimpleName();
	/**
	 * This is the user package's UserApi, resolved once in the constructor, so the provider must
	 * already hold it.
	 */
	private final UserApi tokenStore;

	@Override
	public void onRequestSuccess(Object response) {
		// The raw listener type means the response arrives as an Object, and any type other than
		// Account throws ClassCastException here.
		Account data = (Account) response;
		storeAccount(data);
	}

	public RenewTokenCallback(ApiRegistry provider) {
		tokenStore = provider.getApi(UserApi.class);
	}

	@Override
	public void onRequestFailure(SpiceException requestError) {
		Log.d(TAG, "renewApiToken - onFailure: " + requestError.getMessage());

		Throwable t = requestError.getCause();
		// Only an HttpResponseException with status 401 counts as a rejected renewal; any other
		// cause, or a null cause, takes the else branch.
		if (t != null && t instanceof HttpResponseException && ((HttpResponseException) t).getStatusCode() == 401) {
			DaisyCoreApi api = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class);
			api.getErrorHandler().logout();

			Log.i(TAG, "Received a 401 error while attempting to refresh token. Logging out.");
			ErrorReporter.report(PreferencesStore.getUserId(), t);
			RequestManager.getInstance().notifyListener();
		} else {
			RequestManager.getInstance().failQueuedRequests();
		}
	}

	public void storeAccount(Account data) {
		Log.d(TAG, "onRequestSuccess");

		// A null account is only logged, and the token status and RequestManager are left
		// unchanged.
		if (data != null) {
			Log.d(TAG, "\t Token information: " + data.describeContents());

			tokenStore.setAccount(data);
			PreferencesStore.setTokenStatus(true);
			RequestManager.getInstance().setTokenExpired(false);
			long expiration = data.getExpiresAt();
			// Only a positive expiry time sets the token margin; with zero or a negative value the
			// earlier margin stays.
			if (expiration > 0) {
				RequestManager.getInstance().setAuthTokenMargin(expiration);
			}
			RequestManager.getInstance().initFromApplication(Application.class.getName());
		} else {
			Log.d(TAG, "\t Account is NULL!");
		}

	}

}
