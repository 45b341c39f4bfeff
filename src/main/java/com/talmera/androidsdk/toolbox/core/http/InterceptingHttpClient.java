/*
 * Wraps another HttpClient and runs the abstract prepareRequest hook on the request before each
 * execute overload forwards it unchanged to the delegate. The connection manager and params come
 * straight from the delegate. Subclasses edit the request in place, for example by setting
 * headers. Because of this, sending the same request object again runs the hook again on the
 * already-edited request.
 */
package com.talmera.androidsdk.toolbox.core.http;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public abstract class InterceptingHttpClient implements HttpClient{
  
  /**
   * Every call is forwarded here; the constructor does not check for null, so a null delegate
   * fails on the first call.
   */
  private final HttpClient delegate;
  
  public InterceptingHttpClient(final HttpClient delegate) {
    this.delegate = delegate;
  }


  @Override
  public HttpResponse execute(final HttpHost target, final HttpRequest request, final HttpContext context)
      throws IOException {
    // The hook must run before the delegate call so its changes go out with the request. If the
    // hook throws, nothing is sent.
    prepareRequest(request);
    return delegate.execute(target, request, context);
  }

  @Override
  public <T> T execute(final HttpHost target, final HttpRequest request, final ResponseHandler<? extends T> responseHandler,
      final HttpContext context) throws IOException {
    prepareRequest(request);
    return delegate.execute(target, request, responseHandler, context);
  }

  @Override
  public <T> T execute(final HttpHost target, final HttpRequest request, final ResponseHandler<? extends T> responseHandler)
      throws IOException {
    prepareRequest(request);
    return delegate.execute(target, request, responseHandler);
  }

  @Override
  public HttpResponse execute(final HttpHost target, final HttpRequest request) throws IOException {
    prepareRequest(request);
    return delegate.execute(target, request);
  }

  @Override
  public HttpResponse execute(final HttpUriRequest request, final HttpContext context) throws IOException {
    prepareRequest(request);
    return delegate.execute(request, context);
  }

  @Override
  public <T> T execute(final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler, final HttpContext context)
      throws IOException {
    prepareRequest(request);
    return delegate.execute(request, responseHandler, context);
  }

  @Override
  public <T> T execute(final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler) throws IOException {
    prepareRequest(request);
    return delegate.execute(request, responseHandler);
  }

  @Override
  public HttpResponse execute(final HttpUriRequest request) throws IOException {
    prepareRequest(request);
    return delegate.execute(request);
  }

  /**
   * The connection manager is the delegate's own, so shutting it down through this wrapper also
   * affects the delegate.
   */
  @Override
  public ClientConnectionManager getConnectionManager() {
    return delegate.getConnectionManager();
  }

  @Override
  public HttpParams getParams() {
    return delegate.getParams();
  }

  /**
   * Called once per execute, on the caller's thread, before sending. It receives HttpUriRequest
   * and plain HttpRequest objects alike.
   */
  protected abstract void prepareRequest(final HttpRequest request);
}
