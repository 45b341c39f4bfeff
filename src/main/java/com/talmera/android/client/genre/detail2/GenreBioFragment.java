/*
 * Shows a genre's bio page. onCreateView keeps one root view across recreations, and onViewCreated
 * reads the genre id, name and username from the arguments, fills the title and tag, and calls
 * loadBio. loadBio sends one bio request. GenreBioListener then writes the HTML content into
 * bioView and hides progressIndicator, or calls showEmptyBio when no bio comes back.
 */
package com.talmera.android.client.genre.detail2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.genres.GenreBioResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.genre.GenreApi;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.Locale;

public class GenreBioFragment extends BaseFragment {

	/**
	 * Package-private, like bioView, because GenreBioListener sets the bio text and hides this
	 * loader.
	 */
	BeatsLoader progressIndicator;
	CustomizableTextView bioView;
    private CustomizableTextView titleView;
    private CustomizableTextView tagView;
    private View rootView;

    private String genreId;
	private String genreName;
    private String userName;

    /**
     * One listener per fragment instance, reused by every loadBio call.
     */
    private RetryingRequestListener<GenreBioResponse> bioListener = new GenreBioListener(this);


    public GenreBioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept across view recreation. It must be detached from its old parent
        // before it is returned, because a view can only have one parent. The fragment manager may
        // already have taken it out when it destroyed the view.
        if (rootView != null) {
            Utils.removeFromParent(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_genre_biopage, container, false);
        }
        return rootView;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // These keys match the ones GenreFragment.onHeaderClick puts in the arguments, and
        // genreName has to be non-null because it is uppercased below.
        Bundle args = getArguments();

        genreId = args.getString("key_genre_id");
        genreName = args.getString("key_genre_name");
        userName = args.getString("key_genre_user_name");


        titleView = (CustomizableTextView) rootView.findViewById(R.id.genre_title);
        tagView = (CustomizableTextView) rootView.findViewById(R.id.genre_tag);
        bioView = (CustomizableTextView) rootView.findViewById(R.id.genre_bio);

        titleView.setText(genreName.toUpperCase());
        if(!TextUtils.isEmpty(userName)){
            // A username of "Rock " becomes "@rock", lowercased with the English locale so the
            // device locale has no effect. A null or empty name leaves the tag as inflated.
            tagView.setText('@'+ userName.toLowerCase(Locale.ENGLISH).trim());
        }

		// Looked up before loadBio, which calls show on it.
		progressIndicator = (BeatsLoader) rootView.findViewById(R.id.bio_progress_indicator);

		hideChrome();
		setActivityTitle(genreName);

        loadBio();

	}

	private void loadBio() {
        GenreApi genreApi = ApiRegistryProvider.getRegistry().getApi(GenreApi.class);
        RequestParams params = new RequestParams();
        params.addParam(":id", genreId);
        // The id goes into the ":id" path parameter and is also the third request argument. The
        // loader is shown after execute, and the listener hides it on every outcome.
        genreApi.getGenreBio(params, bioListener, genreId).execute(lifecycleHelper);
        progressIndicator.show();
	}

    final void showEmptyBio() {
		// Nothing is shown when the bio is missing.
	}


}
