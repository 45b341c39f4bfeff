/*
 * Notified when a track page fails to load, or when loading is finished.
 */
package com.talmera.android.client.playlist.adapter;

public interface ScrollCallback {

	public void onLoadFailed();
	public void onLoadComplete();
}
