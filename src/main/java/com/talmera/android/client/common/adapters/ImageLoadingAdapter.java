/*
 * Base list adapter that keeps the context it was built with, so subclasses can load cover images
 * into their rows through a shared helper.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;

public abstract class ImageLoadingAdapter extends BaseAdapter {
	private final Context context;
	
	public ImageLoadingAdapter(final Context context) {
		this.context = context;
	}

	protected void loadImage(String coverId,
			String failoverImageUrl, ImageView imageView, ImageSize size) {
		// The small container placeholder drawable is shown until the cover for coverId is loaded.
		ImageLoaderHelper.loadImage(context, imageView, coverId, size, R.drawable.u_placeholder_container_s);
	}
}
