package com.talmera.androidsdk.toolbox.core.carrier;

import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

/**
 * The name the login screen uses for the carrier invite call of {@link UserApi}.
 */
public interface CarrierInviteApi extends UserApi {
}
