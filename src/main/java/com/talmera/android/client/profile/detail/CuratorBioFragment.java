/*
 * Shows a curator's short bio, long bio and image gallery. onCreateView inflates the layout and
 * binds the three views. It then reads the curator id and name from the arguments and starts two
 * independent requests. CuratorBioListener and CuratorGalleryListener write their results straight
 * into the package-visible view fields. Those fields must therefore be bound before requestContent
 * runs, and bindViews must run after rootView is inflated.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.profile.views.ImageGallery;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.CuratorBioResponse;
import com.talmera.androidsdk.model.ImageMultiResponse;
import com.talmera.androidsdk.toolbox.core.curator.CuratorApi;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

public class CuratorBioFragment extends BaseFragment {
    static final String tag = CuratorBioFragment.class.getCanonicalName();
    private View rootView;
    /**
     * These views are package-visible so the bio and gallery listeners can set their content and
     * visibility.
     */
    TextView shortBio;
    TextView longBio;
    ImageGallery gallery;
    private CuratorApi api;
    private String curatorId;
    private String curatorName;
    /**
     * Both listeners are created along with the fragment and hold a reference back to it.
     */
    private RetryingRequestListener<CuratorBioResponse> bioListener = new CuratorBioListener(this);
    private RetryingRequestListener<ImageMultiResponse> galleryListener = new CuratorGalleryListener(this);

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_curator_biopage, container, false);
        bindViews();

        // The arguments use BaseUserProfileFragment's keys, which match the bundle
        // CuratorFragment.onHeaderClick builds. The name becomes the activity title below.
        curatorId = getArguments().getString(BaseUserProfileFragment.pageIdKey);
        curatorName = getArguments().getString(BaseUserProfileFragment.pageTitleKey);

        api = ApiRegistryProvider.getRegistry().getApi(CuratorApi.class);

        requestContent();


        super.setActivityTitle(curatorName);

        super.hideChrome();
        return rootView;
    }

    private void bindViews() {
        shortBio = (TextView) rootView.findViewById(R.id.curator_short_bio);
        longBio = (TextView) rootView.findViewById(R.id.curator_long_bio);
        gallery = (ImageGallery) rootView.findViewById(R.id.curator_image_gallery);
    }

    private void requestContent() {
        // The curator id is passed as both the first and third argument of each fetch. Both
        // requests are bound to lifecycleHelper, and neither waits for the other.
        api.fetchCuratorBio(curatorId, bioListener, curatorId).bindTo(lifecycleHelper);
        api.fetchCuratorImages(curatorId, galleryListener, curatorId).bindTo(lifecycleHelper);
    }
}
