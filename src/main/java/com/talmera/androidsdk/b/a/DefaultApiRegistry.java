/*
 * Keeps a map from Api interface to factory. register validates a config and stores its factory,
 * and every lookup through getApi, get or getService finds the factory and calls it with this
 * registry. An unregistered type yields null plus a warning log rather than an exception.
 */
package com.talmera.androidsdk.b.a;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.b.LoggerFactory;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultApiRegistry implements ApiRegistry {

	private static final Logger logger = LoggerFactory.getLogger(DefaultApiRegistry.class);

	/**
	 * Holds one factory per interface; registering the same interface again replaces the earlier
	 * factory.
	 */
	private final HashMap<Class<? extends Api>, ApiFactory<? extends Api>> factories;

	public DefaultApiRegistry() {
		this.factories = new HashMap<Class<? extends Api>, ApiFactory<? extends Api>>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Api> T getApi(Class<T> apiClass) {
		ApiFactory<? extends Api> factory = factories.get(apiClass);
		if (factory == null) {
			// Only logs a stack trace instead of throwing.
			Exception e = new Exception("No API registered for " + apiClass.getCanonicalName());
			e.fillInStackTrace();
			logger.log(Level.WARNING, "", e);
			return null;
		}
		// The factory runs on each call, so whether callers share an instance depends on the
		// factory. The cast is unchecked, but register keys each factory by its own type.
		return (T) factory.create(this);
	}

	@Override
	public <T extends Api> T get(Class<T> apiClass) {
		return getApi(apiClass);
	}

	@Override
	public <T extends Api> T getService(Class<T> apiClass) {
		return getApi(apiClass);
	}

	@Override
	public <T extends Api> void register(ApiConfig<T> apiConfig) {
		if (apiConfig == null) {
			throw new IllegalArgumentException("registerApi requires a non-null config");
		}
		Class<T> apiClass = apiConfig.getApiClass();
		if (apiClass == null) {
			throw new IllegalArgumentException("config's getApiClass() must return non-null");
		}
		// Only interfaces are accepted, so a concrete class cannot be used as a key.
		if (!apiClass.isInterface()) {
			throw new IllegalArgumentException("config's getApiClass must represent an interface");
		}
		ApiFactory<T> apiFactory = apiConfig.getApiFactory();
		if (apiFactory == null) {
			throw new IllegalArgumentException("config's getApiFactory() must return non-null");
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.fine("Registering API " + apiClass.getName());
		}
		factories.put(apiClass, apiFactory);
	}
}
