package com.talmera.androidsdk.b.c;

import com.talmera.androidsdk.b.a.ApiRegistryOwner;

/**
 * Represents the core module and its derivatives
 */
public interface CoreModule extends ApiRegistryOwner {

	/**
	 * Percentage used for preemptive authentication.
	 *
	 * @return percentage ranging from [0,100]
	 */
	public int getPreemptiveAuthPercentage();
}
