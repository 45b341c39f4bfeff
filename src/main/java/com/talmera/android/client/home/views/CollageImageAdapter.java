/*
 * Feeds the playlist collage grid with square tiles. It draws its image URLs and track ids from
 * PlaylistCoverCollageView, which also supplies the tile count, the tile size, the context and the
 * image loading call. The two lists are read in parallel, so each tile's image and tag come from
 * the same index.
 */
package com.talmera.android.client.home.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;

import java.util.List;

public class CollageImageAdapter extends BaseAdapter {

    private List<String> trackIds;
    private List<String> imageUrls;
    final PlaylistCoverCollageView collageView;

    public CollageImageAdapter(PlaylistCoverCollageView playlistCoverCollageView, Context c, List<String> imageUrls, List<String> trackIds) {
        super();
        this.collageView = playlistCoverCollageView;
        this.trackIds = trackIds;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The count is always maxTiles, whatever the list lengths. getView wraps positions with
        // modulo, so both lists must be non-empty.
        return collageView.maxTiles;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(collageView.getContext());
            // Only a newly created tile gets its square size and crop. A recycled convertView
            // keeps the ones it already has.
            imageView.setLayoutParams(new AbsListView.LayoutParams(collageView.tileSize, collageView.tileSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }

        // Wraps when there are fewer entries than tiles. With 4 images and 6 tiles, positions 4
        // and 5 reuse images 0 and 1.
        String trackId = trackIds.get(position % trackIds.size());
        String imageUrl = imageUrls.get(position % imageUrls.size());
        imageView.setTag(trackId);

        // TextUtils.isEmpty is true for null as well as "", and both cases show the placeholder.
        if (!TextUtils.isEmpty(imageUrl)) {
            collageView.loadCoverImage(imageUrl, trackId, ImageSize.SMALL, imageView);
        } else {
            imageView.setImageResource(R.drawable.u_placeholder_container_s);
        }

        return imageView;
    }
}
