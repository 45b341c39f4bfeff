/*
 * Click handler that only shows a short toast saying sharing failed, using the fragment's activity
 * as context and its string resources.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;
import android.widget.Toast;

import com.talmera.android.client.R;

class ShareFailedClickListener implements View.OnClickListener
{
	final PlaylistDetailFragment fragment;


	ShareFailedClickListener(final PlaylistDetailFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public void onClick(View view)
	{
		Toast.makeText(fragment.getActivity(),
					   fragment.getString(R.string.toast_error_cta_share_failed),
					   Toast.LENGTH_SHORT).show();
	}
}
