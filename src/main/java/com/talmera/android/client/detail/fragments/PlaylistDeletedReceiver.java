package com.talmera.android.client.detail.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.common.util.AppLog;

/**
 * Receives the playlist deleted broadcast and notifies the fragment.
 */
class PlaylistDeletedReceiver extends BroadcastReceiver {

	 /** The fragment to notify. */
	final PlaylistDetailFragment fragment;

	/**
	 * Constructor.
	 * 
	 * @param fragmentContext The fragment to notify.
	 */
	PlaylistDeletedReceiver(PlaylistDetailFragment fragmentContext) {
		this.fragment = fragmentContext;
	}
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.log(false, PlaylistDetailFragment.TAG, "mPlaylistDeletedReceiver onReceive");
		// A deletion is handled only while the fragment is resumed; when paused the broadcast is
		// dropped.
		if (fragment.isResumed()) {
			fragment.onPlaylistDeleted();
		}
	}

}
