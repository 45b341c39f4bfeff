/*
 * Hooks into RoboSpice's listener notification to add central handling before the listeners are
 * told. On failure, the core API's error handler receives the request once if no listeners are
 * registered. Otherwise it receives it once for each non-null listener, but only when the result
 * type is not an account type. The default failure notification then always runs, even if this
 * handling throws. On success with no listeners, session results go to a session listener and
 * account results are stored through a token-renew callback, and then the default notification
 * runs.
 */
package com.talmera.androidsdk.toolbox.core.robospice;

import android.util.Log;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.SessionSingleResponse;
import com.talmera.androidsdk.toolbox.core.api.token.RenewTokenCallback;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;
import com.talmera.androidsdk.toolbox.core.request.RequestErrorHandler;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.Set;

public class RequestEventListener extends com.octo.android.robospice.request.notifier.DefaultRequestListenerNotifier {

	private static final String TAG = RequestEventListener.class.getCanonicalName();

	/**
	 * Handles the request failures reported through the RoboSpice framework.
	 */
	@Override
	public <T> void notifyListenersOfRequestFailure(com.octo.android.robospice.request.CachedSpiceRequest<T> request, SpiceException requestError, Set<com.octo.android.robospice.request.listener.RequestListener<?>> listeners) {
		try {
			Log.i(TAG, "Request Failure of request type: " + request.getResultType().getSimpleName());

            // The handler is looked up from the API registry on every failure, so the core API
            // must be registered before any request fails; an error during the lookup is caught
            // and logged below.
            final RequestErrorHandler handler = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class).getErrorHandler();

			if (listeners == null || listeners.size() == 0) {
				handler.handleRequestFailure(new SpiceRequest(request, null), requestError);
                return;
			}

			for (com.octo.android.robospice.request.listener.RequestListener<?> listener : listeners) {
				if (listener != null) {
					// For account result types this check is false, so their failures skip the
					// central handler and reach the listeners only through the default
					// notification.
					if (ResponseTypeChecker.isNotAccountType(listener, request.getResultType())) {
						handler.handleRequestFailure(new SpiceRequest(request, listener, (byte) 0), requestError);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,Log.getStackTraceString(e));
		} finally {
			super.notifyListenersOfRequestFailure(request, requestError, listeners);
		}
	}

	@Override
	public <T> void notifyListenersOfRequestSuccess(com.octo.android.robospice.request.CachedSpiceRequest<T> request, T result, Set<com.octo.android.robospice.request.listener.RequestListener<?>> listeners) {
		// Only results that no listener is waiting for are handled here; when listeners are
		// present, they alone receive the result.
		if (listeners == null || listeners.size() == 0) {
			/**
			 * Handles session responses.
			 */
			if (result instanceof SessionSingleResponse) {
				new SessionListener().handleSession((SessionSingleResponse) result);
			}

			/**
			 * Handles account responses.
			 */
			if (result instanceof Account) {
				RenewTokenCallback callback = new RenewTokenCallback(ApiRegistryProvider.getRegistry());
				callback.storeAccount((Account) result);
			}
		}
		super.notifyListenersOfRequestSuccess(request, result, listeners);
	}
}
