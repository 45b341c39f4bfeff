/*
 * Holds the single HttpConfig for the process. init stores the first config, hands its HTTP client
 * to CoreModuleHolder and registers the HTTP client factory API; getConfig throws until then.
 */
package com.talmera.androidsdk.toolbox.core;

import com.talmera.androidsdk.b.c.CoreModuleHolder;
import com.talmera.androidsdk.b.b.LoggerFactory;
import com.talmera.androidsdk.toolbox.core.http.HttpClientFactoryProvider;

import java.util.logging.Logger;

public class HttpModule {

	private static final Logger LOG = LoggerFactory.getLogger(HttpModule.class);

	private static HttpConfig config;


	public synchronized static void init(HttpConfig config) {
		// Later init calls are ignored; initialize itself does not check and would set everything
		// up again.
		if (HttpModule.config == null) {
			initialize(config);
		}
	}

	static synchronized void initialize(HttpConfig config) {
		LOG.fine("Initializing HTTP module");

		HttpModule.config = config;
		CoreModuleHolder.init(config.getHttpClient());

		// register all of the APIs
		config.getApiRegistry().register(new HttpClientFactoryProvider());
	}


	public synchronized static HttpConfig getConfig() {
		if (config == null) {
			throw new IllegalStateException("HTTP module has not been initialized");
		}
		return config;
	}

}
