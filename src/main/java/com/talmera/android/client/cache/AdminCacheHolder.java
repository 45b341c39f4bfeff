/*
 * Holds the single AdminCache, created when this class is first loaded.
 */
package com.talmera.android.client.cache;

class AdminCacheHolder {
	public static final AdminCache instance = new AdminCache();
}
