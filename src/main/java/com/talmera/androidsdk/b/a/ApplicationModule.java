package com.talmera.androidsdk.b.a;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.toolbox.core.request.NetworkChangeReceiver;

/**
 * Base for modules bound to an Application. The Application is also stored globally and a receiver for connectivity
 * changes is registered. APIs are registered in the {@link com.talmera.androidsdk.a.ApiRegistry} supplied by the
 * superclass.
 */
public class ApplicationModule extends AbstractApiRegistryOwner {

	private final Application application;

	/**
	 * Side effects run on every construction: the global Application is replaced and one more
	 * connectivity receiver is registered.
	 */
	public ApplicationModule(Application application) {
		this.application = application;

		ApplicationHolder.setApplication(application);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Each registered receiver is kept by the Application and is never unregistered here.
		application.registerReceiver(new NetworkChangeReceiver(), filter);
	}

	public Application getApplication() {
		return application;
	}
}
