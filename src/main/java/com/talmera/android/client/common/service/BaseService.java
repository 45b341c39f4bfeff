/*
 * Base Android service that creates and starts a DaisySpiceManager in onCreate, exposes it to
 * subclasses as helper, and stops it in onDestroy.
 */
package com.talmera.android.client.common.service;

import android.app.Service;

import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

public abstract class BaseService extends Service {
	public DaisySpiceManager helper;

	@Override
	public void onCreate() {
		super.onCreate();
		helper = new DaisySpiceManager();
		helper.start(this);
	}

	@Override
	public void onDestroy() {
		helper.stopIfRunning();
		super.onDestroy();
	}
}
