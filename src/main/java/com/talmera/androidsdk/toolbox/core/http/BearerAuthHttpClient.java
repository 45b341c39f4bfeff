/*
 * Adds a bearer Authorization header to each request before the wrapped client sends it. The
 * header uses the access token stored in PreferencesStore, or the fallback token given to the
 * constructor when that stored token is empty.
 */
package com.talmera.androidsdk.toolbox.core.http;

import java.util.logging.Logger;

import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;

import com.talmera.androidsdk.b.b.LoggerFactory;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

public class BearerAuthHttpClient extends InterceptingHttpClient {

  private static final Logger logger = 
      LoggerFactory.getLogger(BearerAuthHttpClient.class);
  private final String fallbackToken;
  
  /**
   * Starts as true and only the three-argument constructor changes it, so the two-argument form
   * keeps the true value.
   */
  private boolean useFallbackToken = true;
  
  /**
   * Use an access token for beats music
   */
  public BearerAuthHttpClient(final HttpClient delegate, final String fallbackToken) {
    super(delegate);
    this.fallbackToken = fallbackToken;
  }
  
  public BearerAuthHttpClient(final HttpClient delegate, final String fallbackToken, boolean useFallbackToken) {
    this(delegate, fallbackToken);
    this.useFallbackToken = useFallbackToken;
  }

  @Override
  protected void prepareRequest(final HttpRequest request) {
    // applyAccessToken always runs first. The fallback header is then written when no stored token
    // was applied, or whenever useFallbackToken is false; because setHeader replaces the value,
    // the fallback token wins in that second case.
    if (!applyAccessToken(request) || !useFallbackToken) {
      addAuthHeaders(request, fallbackToken);
    }
  }

  private boolean applyAccessToken(final HttpRequest request) {
    boolean hasAccessToken = false;
    final String accessToken = getAccessToken();
    // Only a non-empty token counts, so an empty stored token reports false and leaves the request
    // untouched.
    if (!accessToken.equals("")) {
      hasAccessToken = true;

      addAuthHeaders(request, accessToken);
    }

    return hasAccessToken;
  }

  private String getAccessToken() {
    return PreferencesStore.getDaisyAccessToken();
  }

  private void addAuthHeaders(final HttpRequest request, final String accessToken) {
    // setHeader replaces any existing header of the same name, so a later call overwrites an
    // earlier one rather than adding a second Authorization header.
    request.setHeader("Authorization", "Bearer " + accessToken);
    request.setHeader("CACHE_CONTROL", "Private");
  }
}
