/*
 * Draws a playlist cover as a square grid of track images. The side of the square is the screen
 * width, and each tile is a third of it. setTrackIds picks up to maxTiles track ids whose images
 * differ and gives them to a CollageImageAdapter. The adapter reads tileSize and maxTiles from
 * this view and calls back into loadCoverImage for each tile.
 */
package com.talmera.android.client.home.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

public class PlaylistCoverCollageView extends RelativeLayout {
    private static final String TAG = PlaylistCoverCollageView.class.getCanonicalName();

    /**
     * Set to the screen width, so the collage is as tall as the screen is wide.
     */
    private int height;
    private MainBeatsActivity activity;
    private RelativeLayout container;
    private FrameLayout backgroundContainer;
    private GridView gridView;
    /**
     * A third of the height. For example, a screen width of 1080 gives tiles of 360.
     */
    int tileSize;
    /**
     * The adapter always shows this many tiles, repeating images when fewer distinct ones are
     * available.
     */
    int maxTiles = 6;

    public PlaylistCoverCollageView(Activity activity, DaisySpiceManager spiceManager) {
        super(activity);
        // The cast requires the given activity to be a MainBeatsActivity.
        this.activity = (MainBeatsActivity) activity;
        initViews(activity);
    }

    public PlaylistCoverCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainBeatsActivity) context;
        initViews(activity);
    }

    protected void initViews(Context context) {

        // With attachToRoot true, inflate returns this view, so container is this collage itself.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_playlist_collage_view, this, true);

        this.height = ImageLoaderHelper.getScreenWidth();

        container.setMinimumHeight(this.height);

        tileSize = (int) Math.floor((int) this.height / 3);

        backgroundContainer = (FrameLayout) container.findViewById(R.id.background_container);
        gridView = (GridView) container.findViewById(R.id.grid_view);

        // Grid and background both take the full computed height
        RelativeLayout.LayoutParams gridViewLayoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        gridViewLayoutParams.height = this.height;
        gridView.setLayoutParams(gridViewLayoutParams);
        // The same LayoutParams object is given to both views, so later changes to one also apply
        // to the other.
        backgroundContainer.setLayoutParams(gridViewLayoutParams);
    }

    final void loadCoverImage(String imageUrl, String trackId, ImageSize imageSize, ImageView imageView) {
        // The URL is rewritten for the requested size before it is handed to ImageLoader.
        String pathOrUrl = ImageLoaderHelper.buildSizedUrl(imageUrl, imageSize);
        ImageLoader.with(activity).load(pathOrUrl).into(imageView);
    }

    public void setTrackIds(ArrayList<String> mTrackIds) {

        // skip tracks whose image is already in the collage
        ArrayList<String> uniqueTrackIds = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<String>();

        // Only the first maxTiles ids are examined, not the first maxTiles distinct images. With
        // ids a to g, where b shares a's image, the kept ids are a, c, d, e and f, and g is never
        // read. mTrackIds must not be null.
        for (int i = 0; i < maxTiles && i < mTrackIds.size(); i++) {
            String id  = mTrackIds.get(i);
            String imageUrl = Track.getImageUrl(id);
            if(!images.contains(imageUrl)){
                images.add(imageUrl);
                uniqueTrackIds.add(id);
            }
        }
        if(uniqueTrackIds.size()>0){
            if(gridView != null) {
                // Both lists hold at most maxTiles entries and have equal length, so limit equals
                // images.size().
                int limit = Math.min(maxTiles, images.size());
                List<String> imageArray = images.subList(0, limit);
                List<String> trackIdArray = uniqueTrackIds.subList(0, limit);

                // When no ids are given, this is skipped and the previous adapter stays in place.
                gridView.setAdapter(new CollageImageAdapter(this, getContext(), imageArray, trackIdArray));
            }
        }
    }
}
