package com.talmera.android.client.profile.favourites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.model.Artist;

import java.util.List;

/**
 * Grid adapter for favourite artists, shown in the profile favourites grid.
 */
@SuppressLint("ViewConstructor")
public class ArtistGridAdapter extends AbstractFavoriteAdapter {

    private final Context context;

    @Override
    public Object getItem(int position) {
        return getArtist(position);
    }

    public ArtistGridAdapter(Context context, int spacing, int imageSize, List<Artist> artistList) {
        // The adapter's layout comes from getLayoutResource, so no layout id is passed in.
        super(context, 0, artistList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        FavoriteViewHolder holder = (FavoriteViewHolder) row.getTag();
        // The view's tag is set by the parent adapter and holds the view holder for this row.
        Artist artist = (Artist)getItems().get(position);

        // set the artist name
        holder.getNameView().setText(artist.getName());

        // get the image holder
        ImageView imageView = holder.getImageView();

        // get the artist image URL
        String imageUrl = "";

        // If the artist image URL can't be read, the empty default
        // is passed and the loader is left to show its placeholder.
        try {
            imageUrl = getImageUrl(position);
        }catch (Exception e)

        {

        }


        //  load the image into the art holder icon
        ImageLoaderHelper.loadImageWithCallback(
                context,
                imageView,
                imageUrl,
                imageSize,
                R.drawable.artist_profile_circle_empty_med,
                ProfileImageSize.CIRCLE_PROFILE_MED);

        // show the verified icon only for verified artists
        ImageView verifiedIcon = holder.getVerifiedIcon();

        if(artist.isVerified()){
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }

        return row;
    }

    @Override
    public int getCount() {
        // The grid shows at most 16 artists; with 20 items it reports 16, and with 5 it reports 5.
        return getItems().size() <= 16 ? getItems().size() : 16;
    }

    @Override
    public int getMaxCount() {
        // Kept equal to the limit used in getCount.
        return 16;
    }

    public Artist getArtist(int position) {
        return (Artist)getItems().get(position);
    }

    @Override
    public int getLayoutResource(int position) {
        return R.layout.griditem_profile_favourites;
    }

    @Override
    public String getImageUrl(int position) {
        // Returns the artist image URL, which getView uses as the image source.
        return getArtist(position).getImageUrl();
    }
}
