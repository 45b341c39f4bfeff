/*
 * Wraps an HttpClient in another client, optionally taking a redirect flag.
 */
package com.talmera.androidsdk.toolbox.core.http;

import org.apache.http.client.HttpClient;

public interface HttpClientDecorator {
	HttpClient decorate(HttpClient client);
  HttpClient decorate(HttpClient client, boolean redirectsEnabled);
}
