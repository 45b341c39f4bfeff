package com.talmera.androidsdk.toolbox.core.userapi;

/**
 * The name the account settings use for the subscription call of {@link UserApi}.
 */
public interface SubscriptionApi extends UserApi {
}
