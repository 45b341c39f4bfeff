/*
 * Keeps one process-wide Application, set by ApplicationModule's constructor; getApplication
 * returns null until then, and each set replaces it.
 */
package com.talmera.androidsdk.a;

import android.app.Application;

public class ApplicationHolder {

	private static Application application;

	public synchronized static void setApplication(Application application) {
		ApplicationHolder.application = application;
	}

	public synchronized static Application getApplication() {
		return application;
	}

}
