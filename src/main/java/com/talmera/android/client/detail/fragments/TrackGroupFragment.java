/*
 * Serves as a base screen for a track group: it reads the TrackGroup from its arguments, hides
 * chrome on start and keeps the last activity title as its subtitle, so that title is set again on
 * each start.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.TrackGroup;

public class TrackGroupFragment extends BaseFragment {
    protected TrackGroup trackGroup;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView durationView;

    protected ImageView imageView;
    protected String trackGroupId;

    private String subtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // trackGroup stays null when no arguments are given.
        if(args != null) {
            trackGroup = args.getParcelable("TRACK_GROUP");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        hideChrome();
        // Sets the stored title again; on the first start it is null unless setActivityTitle ran
        // earlier or getSubtitle is overridden.
        setActivityTitle(getSubtitle());
    }

    protected void loadImage(ImageView view, String url, ImageSize widthSize) {
        // Uses the empty artist-circle drawable as placeholder and requests the XS circle profile
        // shape.
        ImageLoaderHelper.loadImageWithCallback(getActivity(), view, url, widthSize, R.drawable.artist_profile_circle_empty_sm, ProfileImageSize.CIRCLE_PROFILE_XS);
    }

    protected String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setActivityTitle(String title) {
        super.setActivityTitle(title);

        this.subtitle = title;
    }
}
