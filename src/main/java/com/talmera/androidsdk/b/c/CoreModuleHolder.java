/*
 * Holds the single process-wide CoreModule, set once by init and read by getInstance, with every
 * access synchronized on the class.
 */
package com.talmera.androidsdk.b.c;

import com.talmera.androidsdk.b.b.LoggerFactory;

import java.util.logging.Logger;

public class CoreModuleHolder {

	private static final Logger logger = LoggerFactory.getLogger(CoreModuleHolder.class);
	private static CoreModule instance;

	public static synchronized void init(CoreModule core) {
		// Later init calls are ignored, keeping the first module; setInstance, which is
		// package-private, overwrites regardless.
		if (instance == null) {
			setInstance(core);
		}
	}

	static synchronized void setInstance(CoreModule instance) {
		logger.fine("Initializing Core module");
		CoreModuleHolder.instance = instance;
	}

	public static synchronized CoreModule getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Core module has not been initialized");
		}
		return instance;
	}
}
