/*
 * Declares the callbacks a login screen implements so request handlers can report back to it. They
 * cover redirects, token results, carrier information, user-creation outcomes, session checks,
 * server-busy notices, registration readiness and the start of onboarding.
 */
package com.talmera.android.client.login.listeners;

import android.net.Uri;

import com.talmera.androidsdk.model.AttSubscriberInfo;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;

public interface LoginCallbacks {
  public void onRedirect(Uri data);

  /**
   * The token type may be null, as the token-grant failure path passes for most errors.
   */
  public void onTokenResult(boolean success, UserTokens.TokenType which);

  public void onCarrierInfo(AttSubscriberInfo info);

  public void onCreateUserSuccess(boolean emailSent, String email, DaisyUser daisyUser, UserTokens userTokens, String password);

  public void onCreateUserFailure(String error);

  public void onSessionCheck();

  public void onServerBusy(String title, String details);

  public void onServerBusyNoRedirect(String title, String details);

  public void postCarrierOfferFlow(boolean carrierOfferFlow);

  public void onCarrierInvite();

  public void showCarrierOfferNoInfo();

  public void onRegisterReady();

  public void launchOnboarding();
}
