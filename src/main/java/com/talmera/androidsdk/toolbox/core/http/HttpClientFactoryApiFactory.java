/*
 * Gives the API registry one shared HttpClientFactory, built lazily on the first create or
 * getOrCreateClient call and cached in this factory instance. The build registers plain http on
 * port 80 and https on port 443, reads pool size, timeouts and user agent from HttpModule's
 * config, and puts them into a thread-safe connection manager that DecoratedHttpClientFactory
 * wraps. Config changes made after that first build do not reach the cached client.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.b.b.LoggerFactory;
import com.talmera.androidsdk.toolbox.core.HttpConfig;
import com.talmera.androidsdk.toolbox.core.HttpModule;

import java.security.GeneralSecurityException;
import java.util.logging.Logger;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactoryApiFactory implements ApiFactory {

  /**
   * Receives the messages of security failures at fine level before they are rethrown.
   */
  private static final Logger logger = LoggerFactory.getLogger(HttpClientFactoryApiFactory.class);

  /**
   * Guarded by this object's monitor through the synchronized getOrCreateClient; null until the
   * first successful build.
   */
  private HttpClientFactory clientFactory;

  @Override
  public Api create(final ApiRegistry arg) {
    // Every registry call gets the same cached factory, not a new one.
    return getOrCreateClient(arg);
  }

  /**
   * Synchronized so concurrent callers create only one connection manager; after a success every
   * call returns the same instance. A failure caches nothing, so the next call retries.
   */
  public synchronized HttpClientFactory getOrCreateClient(final ApiRegistry arg) {
    if (clientFactory == null) {
      try {
        clientFactory = createClient(arg);
      } catch (final GeneralSecurityException e) {
        logger.fine(e.getMessage());
        // Security setup failures are rethrown unchecked, with only the message kept.
        throw new ApiException(e.getMessage());
      }
    }
    return clientFactory;
  }

  private HttpClientFactory createClient(final ApiRegistry arg)
      throws GeneralSecurityException {
    final SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

    final SocketFactory socketFactory = SSLSocketFactory.getSocketFactory();

    schemeRegistry.register(new Scheme("https", socketFactory, 443));

    // replaces the default https registration above
    final HostnameInjectingSocketFactory socketFactory2 = new HostnameInjectingSocketFactory(null);
    // Registering "https" again replaces the entry registered just above, so only this factory
    // serves port 443.
    schemeRegistry.register(new Scheme("https", socketFactory2, 443));

    // Read only once, here; its values are copied into params, so the cached client keeps them.
    final HttpConfig config = HttpModule.getConfig();

    final int connectionTimeout = config.getConnectionTimeout();
    final BasicHttpParams params = new BasicHttpParams();
    // Caps the open connections across all routes of the shared pool.
    ConnManagerParams.setMaxTotalConnections(params, 
        config.getMaxTotalConnections());
    // Caps the connections to any single route, with the same limit applied to every route.
    ConnManagerParams.setMaxConnectionsPerRoute(params,
        new ConnPerRouteBean(config.getMaxConnectionsPerRoute()));
    // The same value bounds both waiting for a pooled connection and opening a socket.
    ConnManagerParams.setTimeout(params, connectionTimeout);
    // Sets the User-Agent the clients send, taken from config.
    HttpProtocolParams.setUserAgent(params, config.getUserAgent());
    // Automatic authentication is turned off, so only headers set by decorators authorize
    // requests.
    HttpClientParams.setAuthenticating(params, false);
    HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
    // The socket read timeout, set apart from the connect timeout above.
    HttpConnectionParams.setSoTimeout(params, config.getReadTimeout());

    // A thread-safe pool is needed because every client from this factory shares it.
    final ClientConnectionManager connManager = new ThreadSafeClientConnManager(params,
        schemeRegistry);

    // Returned to getOrCreateClient, which caches it.
    final HttpClientFactory httpClientFactory = new DecoratedHttpClientFactory(connManager, params);
    return httpClientFactory;
  }

}
