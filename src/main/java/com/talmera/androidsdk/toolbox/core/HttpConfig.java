package com.talmera.androidsdk.toolbox.core;

import com.talmera.androidsdk.b.c.CoreModule;
import com.talmera.androidsdk.b.a.ApiRegistryOwner;

/**
 * The configuration of the HTTP communication subsystem.
 */
public interface HttpConfig extends ApiRegistryOwner {

	/**
	 * Returns the HTTP client used for executing HTTP requests.
	 *
	 * @return the HTTP client
	 */
	CoreModule getHttpClient();

	/**
	 * Returns the timeout configured for the connection to the service.
	 *
	 * @return the connection timeout
	 */
    int getConnectionTimeout();

	/**
	 * Returns the timeout used when waiting for responses from the service.
	 *
	 * @return the response wait timeout
	 */
    int getReadTimeout();

    /**
     * The full user agent string sent with requests.
     */
    String getUserAgent();

    /**
     * Limits for the connection pool, overall and per route.
     */
    int getMaxTotalConnections();

    int getMaxConnectionsPerRoute();
}
