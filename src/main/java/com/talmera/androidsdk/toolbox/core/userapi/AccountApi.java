package com.talmera.androidsdk.toolbox.core.userapi;

/**
 * The name the main screen uses for the account calls of {@link UserApi}: onboarding state,
 * subscription and subscription products.
 */
public interface AccountApi extends UserApi {
}
