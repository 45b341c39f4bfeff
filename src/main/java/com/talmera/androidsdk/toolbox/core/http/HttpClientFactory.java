/*
 * Creates HttpClient instances wrapped by the given decorators, optionally passing a redirect
 * setting on to each decorator.
 */
package com.talmera.androidsdk.toolbox.core.http;

import org.apache.http.client.HttpClient;

import com.talmera.androidsdk.b.a.Api;

public interface HttpClientFactory extends Api {

	HttpClient createClient(final HttpClientDecorator... decorators);
  HttpClient createClient(boolean redirectEnabled, final HttpClientDecorator... decorators);
}
