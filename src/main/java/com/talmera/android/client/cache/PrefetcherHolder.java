/*
 * Holds the single TrackPrefetcher, created when this class is first loaded.
 */
package com.talmera.android.client.cache;

class PrefetcherHolder {
	public static final TrackPrefetcher instance = new TrackPrefetcher();
}
