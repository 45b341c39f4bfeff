package com.talmera.androidsdk.b.b;

import java.util.logging.Logger;

/**
 * Centralizes the creation of loggers.
 */
public class LoggerFactory {
	/**
	 * Loggers are named by canonical class name, which the handler shortens when it prints.
	 */
	public static Logger getLogger(Class<?> clazz) {
		return Logger.getLogger(clazz.getCanonicalName());
	}
}
