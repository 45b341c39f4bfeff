/*
 * Dialog that shows one image large, with no title bar. newInstance stores the title and URL in
 * fields, and onViewCreated loads the image through ImageLoaderHelper's offline loader at LARGE
 * size with a container placeholder. The URL survives recreation through saved state, but the
 * title does not.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;

/**
 * A dialog fragment showing an expanded thumbnail image.
 */
public class ExpandedThumbnailDialog extends DialogFragment {

    private ImageView imageView;
    private String title;
    private String imageUrl;

    /**
     * The values are set on fields, not in an arguments bundle, so after recreation only the URL
     * written by onSaveInstanceState comes back.
     */
    public static ExpandedThumbnailDialog newInstance(String title, String imageUrl) {
        ExpandedThumbnailDialog fragment = new ExpandedThumbnailDialog();
        fragment.setTitle(title);
        fragment.setImageUrl(imageUrl);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_expanded_thumbnail, container, false);
        // Removes the dialog's title bar; this is done while the view is being created, before the
        // dialog is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Restore saved state.
        if (savedInstanceState != null) {
            // Reads back the key written in onSaveInstanceState, replacing whatever the recreated
            // instance holds.
            imageUrl = savedInstanceState.getString("saved_url");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.expanded_image);

        // Without the image view or a URL, nothing is loaded and the view stays as inflated.
        if (imageView != null && imageUrl != null) {
            // Load image.
            ImageLoaderHelper.loadOfflineImage(getActivity(), imageView, imageUrl,
                    ImageSize.LARGE, R.drawable.u_placeholder_container_l, title);
        }
    }

    /**
     * Save the image url
     * @param savedInstanceState Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The URL is stored even when it is null; onCreateView then restores null.
        savedInstanceState.putString("saved_url", imageUrl);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Set title for fragment.
     * @param name
     */
    public void setTitle(String name) {
        title = name;
    }

    /**
     * Set image url for fragment
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
