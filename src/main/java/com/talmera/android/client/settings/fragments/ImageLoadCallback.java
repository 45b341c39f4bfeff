/*
 * Receives the outcome of one image load started by ProfileEditFragment. On failure it issues a
 * second load of the same image into the same view. It keeps the URL, target view, placeholder and
 * optional crop shape it was built with. A non-null shape repeats the circular crop, while null,
 * which the cover load passes, loads the plain image.
 */
package com.talmera.android.client.settings.fragments;

import android.widget.ImageView;

import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.CircleCropTransformation;
import com.talmera.android.client.common.views.ProfileImageSize;

/**
 * Callback for image loads: onSuccess() on success and onError() on error. The error path retries once.
 */
class ImageLoadCallback implements com.squareup.picasso.Callback {

	final ProfileEditFragment fragment;
	/**
	 * Holds the URL as the fragment passed it, not the size-adjusted one, so the retry requests
	 * the unsized image.
	 */
	private String imageUrl;
	private ImageView imageView;
	private int placeholderRes;
	private ProfileImageSize shape;

	public ImageLoadCallback(ProfileEditFragment fragment, String imageUrl, ImageView imageView, int placeholderRes, ProfileImageSize shape) {
		this.fragment = fragment;
		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.placeholderRes = placeholderRes;
		this.shape = shape;
		
	}
	@Override
	public void onSuccess() {
		AppLog.debug(false, ProfileEditFragment.TAG, "\t onSuccess");
		// Nothing needed
		
	}

	@Override
	public void onError() {
		AppLog.debug(false, ProfileEditFragment.TAG, "\t onError - Retrying.");
		// Retry the load once, without a callback.
		if (shape != null) {
			ImageLoader
					.with(this.fragment.getActivity())
					.load(imageUrl)
					.placeholder(placeholderRes)
					.error(placeholderRes)
					.transform(new CircleCropTransformation(shape))
					.into(imageView);
		} else {
			ImageLoader
					.with(this.fragment.getActivity())
					.load(imageUrl)
					.placeholder(placeholderRes)
					.error(placeholderRes)
					.into(imageView);
		}
		
	}
}
