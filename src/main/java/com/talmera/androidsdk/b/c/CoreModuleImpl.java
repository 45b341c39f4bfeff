/*
 * Builds the core module from app resources. The superclass constructor first stores the
 * Application and registers the connectivity receiver. Required values are then read and
 * range-checked, with ConfigException thrown on a bad one, and finally the root log level is taken
 * from a string resource. Because the superclass work runs first, its side effects remain even
 * when a later check fails.
 */
package com.talmera.androidsdk.b.c;

import android.app.Application;

import com.talmera.androidsdk.a.ConfigException;
import com.talmera.androidsdk.ConfigResourceIds;
import com.talmera.androidsdk.ResourceIds;
import com.talmera.androidsdk.b.a.ApplicationModule;
import com.talmera.androidsdk.b.b.AndroidLogHandler;
import com.talmera.androidsdk.b.b.LoggerFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Core module representing access to the Application and its central functionality. This module requires read-only
 * access to several resources and will throw a ConfigException if these are missing or invalid.
 */
public class CoreModuleImpl extends ApplicationModule implements CoreModule {

	private static final Logger rootLogger;

	static {
		// Runs once when the class loads: records reaching the root logger go to
		// AndroidLogHandler, and the root level stays FINEST unless applyLoggingLevel replaces it.
		rootLogger = Logger.getLogger("");
		rootLogger.addHandler(new AndroidLogHandler());
		rootLogger.setUseParentHandlers(false);
		rootLogger.setLevel(Level.FINEST);
	}

	private static final Logger logger = LoggerFactory.getLogger(CoreModuleImpl.class);

	private final String applicationId;
	private final int sessionTimeout;
	private final int recentCap;
	private final int preemptiveAuthPercentage;

	public CoreModuleImpl(Application application) {
		super(application);

		String string = getApplication().getString(ResourceIds.daisy_androidsdk_config_application_id).trim();
		if (string.length() == 0) {
			throw new ConfigException(
					"You must define a string resource called daisy_androidsdk_config_application_id representing " +
					"the session timeout length in milliseconds.");
		}
		applicationId = string;

		int i = getApplication().getResources().getInteger(ConfigResourceIds.daisy_session_timeout);
		if (i < 0) {
			throw new ConfigException("You must define a valid integer resource called daisy_session_timeout");
		}
		sessionTimeout = i;

		i = getApplication().getResources().getInteger(ConfigResourceIds.offline_recent_cap);
		if (i < 0) {
			throw new ConfigException("You must define a valid integer resource called offline_recent_cap");
		}
		recentCap = i;

		i = getApplication().getResources().getInteger(ConfigResourceIds.premptive_auth_percentage);
		// The range is inclusive: 0 and 100 pass, while 101 or -1 throw.
		if (i < 0 || i > 100) {
			throw new ConfigException(
					"You must define a valid integer resource called premptive_auth_percentage");
		}
		preemptiveAuthPercentage = i;

		applyLoggingLevel();
	}

	private void applyLoggingLevel() {
		String levelName = getApplication().getString(ResourceIds.daisy_androidsdk_core_logging_level);
		if (levelName != null) {
			try {
				// Level.parse accepts names such as WARNING or numeric strings such as 900;
				// anything else is logged as a warning and the level stays as it was.
				Level level = Level.parse(levelName);
				logger.fine("Root log level set to " + level);
				rootLogger.setLevel(level);
			} catch (IllegalArgumentException e) {
				logger.log(Level.WARNING,
						"Can't parse log level \"" + levelName + "\" from string resource " +
						"daisy_androidsdk_core_logging_level", e);
			}
		}
	}

	@Override
	public int getPreemptiveAuthPercentage() {
		return preemptiveAuthPercentage;
	}

}
