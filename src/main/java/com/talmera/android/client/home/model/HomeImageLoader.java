/*
 * Binds home-module images and click actions to the owning MainBeatsActivity. The image methods
 * build a sized URL with ImageLoaderHelper and load it through ImageLoader with this activity. The
 * listener factories hand the activity, through this object, to PageClickListener and
 * RecommendationPlayListener.
 */
package com.talmera.android.client.home.model;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.CircleCropTransformation;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyBase.DaisyBaseType;
import com.talmera.androidsdk.model.DaisyObjectWithId;

/**
 * Loads the images of the home modules and makes their click listeners: opening a page and
 * playing a recommended track, album or playlist.
 */
public class HomeImageLoader {
    /**
     * Log tag, the class's canonical name.
     */
    static final String TAG = HomeImageLoader.class.getCanonicalName();

    final MainBeatsActivity activity;

    public HomeImageLoader(MainBeatsActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the page of the given type and id. For a track the clicked view's tag must hold the
     * track's album id, since a track is shown on its album's page.
     */
    public View.OnClickListener createNavigationListener(DaisyBaseType type, String id) {
        // The listener reaches the activity through this loader's activity field.
        return new PageClickListener(this, type, id);
    }

    /**
     * Plays the track (from its album), the album or the playlist; a second tap on the container
     * already playing pauses or resumes it.
     */
    public View.OnClickListener createPlayListener(DaisyObjectWithId musicObject) {
        return new RecommendationPlayListener(musicObject);
    }

    /**
     * The art of a track, album or playlist; the id is the object's, the url its image url.
     */
    public void loadImage(String id, String imageUrl, ImageView imageView) {
        // Any exception while building the URL or starting the load falls back to the placeholder,
        // so the view never keeps a stale image.
        try {
            String url = ImageLoaderHelper.buildSizedUrl(imageUrl, ImageSize.MEDIUM);
            ImageLoader.with(activity).load(url)
                    .placeholder(R.drawable.u_placeholder_container_m)
                    .into(imageView);
        } catch (Exception e) {
            // Only the object id is logged, not the URL.
            Log.e(TAG, "No image for " + id, e);
            imageView.setImageResource(R.drawable.u_placeholder_container_m);
        }
    }

    /**
     * The large picture behind a module.
     */
    public void loadProfileImage(String imageUrl, ImageView imageView) {
        // On failure the view is left as it was; nothing is set in its place.
        try {
            String url = ImageLoaderHelper.buildSizedUrl(imageUrl, ImageLoaderHelper.getLargeImageSize());
            ImageLoader.with(activity).load(url).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The round picture of the artist, user or curator behind a module.
     */
    public void loadEntityImage(DaisyBaseType type, String id, ImageView imageView) {
        // The URL is derived from the type and id rather than a stored URL. There is no try here,
        // so an exception reaches the caller.
        String url = ImageLoaderHelper.buildSizedUrl(DaisyObjectWithId.getImageUrlForIntent(type, id, "default"), ImageSize.SMALL);
        ImageLoader.with(activity).load(url)
                .placeholder(R.drawable.artist_profile_circle_empty_sm)
                .transform(new CircleCropTransformation(ProfileImageSize.CIRCLE_PROFILE_XS))
                .into(imageView);
    }
}
