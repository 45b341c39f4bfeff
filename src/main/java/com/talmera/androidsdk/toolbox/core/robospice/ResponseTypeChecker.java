package com.talmera.androidsdk.toolbox.core.robospice;

import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.AccountSingleResponse;

public class ResponseTypeChecker {

	/**
	 * Determines whether or not the request result type is an {@code Account} type.
	 * @param requestListener currently being assessed.
	 * @param requestResultType being assessed.
	 * @param <T> any type of object being interrogated.
	 * @return {@code true} if the result type is neither an {@code Account} nor an
	 * {@code AccountSingleResponse}, as instance or as class.
	 */
	public static final <T> boolean isNotAccountType(com.octo.android.robospice.request.listener.RequestListener<?> requestListener, T requestResultType) {
		// Matches either an instance or the Class object itself, so it works both for results and
		// for result types. requestListener is not used, and a null type throws
		// NullPointerException.
		return !(requestResultType instanceof Account) && !requestResultType.equals(Account.class) && !(requestResultType instanceof AccountSingleResponse) && !requestResultType.equals(AccountSingleResponse.class);
	}
}
