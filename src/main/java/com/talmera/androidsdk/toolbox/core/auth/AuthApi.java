package com.talmera.androidsdk.toolbox.core.auth;

import com.talmera.androidsdk.toolbox.core.api.UserApi;

/**
 * The name the login screens use for the account calls of {@link UserApi}: availability check,
 * user creation and token grant.
 */
public interface AuthApi extends UserApi {
}
