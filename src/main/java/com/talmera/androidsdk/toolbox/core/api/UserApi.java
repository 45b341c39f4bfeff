/*
 * Declares the user account calls as an Api: checking if a field value is free, creating a user
 * and granting a token. Each call takes a listener typed to its response and returns a
 * RequestExecutable rather than running the request at once.
 */
package com.talmera.androidsdk.toolbox.core.api;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.AccountSingleResponse;
import com.talmera.androidsdk.model.BooleanResponse;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.DaisyUserSingleResponse;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * User account calls: field availability check, user creation and token grant.
 */
public interface UserApi extends Api {

    /**
     * The field name and its value travel together, so one call can check any field the server
     * accepts.
     */
    RequestExecutable checkUsernameAvailable(final String field, String value, RetryingRequestListener<BooleanResponse> listener);

    RequestExecutable createUser(DaisyUser user, UserTokens tokens, RetryingRequestListener<DaisyUserSingleResponse> listener, String gender,
                                 String birthday, String phoneNumber);

    RequestExecutable grantToken(DaisyUser user, UserTokens tokens, RetryingRequestListener<AccountSingleResponse> listener, String uuid);

}
