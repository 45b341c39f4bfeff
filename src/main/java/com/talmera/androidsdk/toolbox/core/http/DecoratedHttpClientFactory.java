/*
 * Builds an ApiHttpClient from one shared connection manager and one set of params, then wraps it
 * with each given decorator in turn. Each decorator receives the previous result, so the last
 * decorator ends up outermost.
 */
package com.talmera.androidsdk.toolbox.core.http;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;

public class DecoratedHttpClientFactory implements HttpClientFactory {

  private final ClientConnectionManager connectionManager;
  private final HttpParams params;

  public DecoratedHttpClientFactory(final ClientConnectionManager connectionManager, final HttpParams params) {
    this.connectionManager = connectionManager;
    this.params = params;
  }

  @Override
  public HttpClient createClient(final HttpClientDecorator... decorators) {
    // Example: decorators (A, B) yield B.decorate(A.decorate(base)), so B handles calls first.
    // With no decorators, the bare ApiHttpClient is returned.
    HttpClient httpClient = new ApiHttpClient(connectionManager, params);
    for (final HttpClientDecorator decorator : decorators) {
      httpClient = decorator.decorate(httpClient);
    }
    return httpClient;
  }

  @Override
  public HttpClient createClient(boolean redirectEnabled, final HttpClientDecorator... decorators) {
    HttpClient httpClient = new ApiHttpClient(connectionManager, params);
    for (final HttpClientDecorator decorator : decorators) {
      // The same redirect flag is handed to every decorator through the two-argument decorate.
      httpClient = decorator.decorate(httpClient, redirectEnabled);
    }
    return httpClient;
  }
}
