/*
 * Handles the result of a playlist remove or unsubscribe request for a PlaylistSubscribeMenuRow. A
 * response with code "OK" marks the row unselected, hides it, broadcasts a list update locally and
 * switches the row to its subscribe label. Any other code goes to onRequestFailure, which shows an
 * error toast.
 */
package com.talmera.android.client.common.views;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.ListEvent;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class RemoveOrUnsubscribeListener extends RetryingRequestListener {
	
	final PlaylistSubscribeMenuRow menuRow;
	
	RemoveOrUnsubscribeListener(PlaylistSubscribeMenuRow menuRow) {
		super();
		this.menuRow = menuRow;
	}

	@Override
	public void onRequestSuccess(Object response) {
		handleUnsubscribeResponse((CodeMessageResponse) response);
	}

	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
		// The base failure handling runs first, then a short toast reports the failure.
		super.onRequestFailure(requestError);
		Toast.makeText(menuRow.parentActivity,
				menuRow.getResources().getString(R.string.toast_error_unsubscribe_to_playlist_failed),
				Toast.LENGTH_SHORT).show();
	}

	public void handleUnsubscribeResponse(CodeMessageResponse codeMessageResponse) {
		AppLog.log(false, PlaylistSubscribeMenuRow.logTag, "RemoveOrUnsubscribeListener - onRequestSuccess: " + codeMessageResponse.getCode());
		// The match is exact and case-sensitive, and a null code would throw here.
		if (codeMessageResponse.getCode().equals("OK")) {
			menuRow.selected = false;
			menuRow.onHide();
			// Receivers registered for ListEvent.UPDATE within this process get the notice.
			final LocalBroadcastManager instance = LocalBroadcastManager.getInstance(menuRow.parentActivity.getBaseContext());
			Intent action = new Intent(ListEvent.UPDATE.toString());
			instance.sendBroadcast((Intent) action);
			menuRow.showRemoveState(R.string.subscribe_to_this_playlist);
			// The row stays visible to subscribe again, except for the user's own playlist, which
			// is deleted.
			if (!menuRow.isOwnPlaylist()) {
				menuRow.setVisibility(View.VISIBLE);
			} else {
				menuRow.setVisibility(View.GONE);
			}
		} else {
			// A non-OK code is wrapped in a SpiceException carrying that code and sent down the
			// same failure path as a request error, so the user sees the same toast.
			this.onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException(codeMessageResponse.getCode()));
		}
	}
}
