/*
 * Wraps a click listener so that each click first resets the layout's empty state and then runs
 * the wrapped listener.
 */
package com.talmera.android.client.common.views;

import android.view.View;

class EmptyStateClickListener implements View.OnClickListener {
	
	final EmptyStateWithListViewLayout layout;
	private final View.OnClickListener delegate;

	public EmptyStateClickListener(EmptyStateWithListViewLayout layout, View.OnClickListener onClickListener) {
		this.layout = layout;
		delegate = onClickListener;
	}

	@Override
	public void onClick(View v) {
		// The reset comes first, so the delegate sees the layout already reset.
		layout.resetEmptyState();
		delegate.onClick(v);
	}
}
