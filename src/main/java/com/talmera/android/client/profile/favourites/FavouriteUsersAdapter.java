/*
 * Grid adapter for a user's favourite users. Each cell shows the user's name, a circular profile
 * image and a verified badge. getCount limits the grid to getMaxCount cells. getView depends on
 * the superclass to inflate the row and tag it with a FavoriteViewHolder.
 */
package com.talmera.android.client.profile.favourites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.UserData;

import java.util.List;

@SuppressLint("ViewConstructor")
public class FavouriteUsersAdapter extends AbstractFavoriteAdapter {

    /**
     * Kept for the image loader call in getView.
     */
    private final Context context11;

    public FavouriteUsersAdapter(Context context, int layoutResourceId, int maxItems, List<UserData> collection) {
        super(context, 0, collection);
        this.context11 = context;
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = super.getView(position, convertView, parent);
        FavoriteViewHolder holder = (FavoriteViewHolder)row.getTag();

        UserData u = (UserData) getItems().get(position);
        holder.getNameView().setText(u.getFullName());
        ImageView imageView = (ImageView)holder.getImageView();
        String imageUrl = "";
        // The image URL may be unavailable; an empty one is used then
        try {
            imageUrl = getImageUrl(position);
        } catch (Exception ex) { }

        // The empty circle drawable is the placeholder used while an image loads or when the URL
        // is empty.
        ImageLoaderHelper.loadImageWithCallback(this.context11, imageView, imageUrl, this.imageSize, R.drawable.artist_profile_circle_empty_med, ProfileImageSize.CIRCLE_PROFILE_MED);
        View v = holder.getVerifiedIcon();
        // Both branches are set so that recycled cells do not keep a badge from a previous user.
        v.setVisibility(u.isVerified() ? View.VISIBLE : View.GONE);

        return row;
    }

    @Override
    public int getCount() {
        // Caps the grid. For example, 20 users give 16 cells, while 5 users give 5.
        if (getItems().size() <= getMaxCount()) {
            return getItems().size();
        }
        return getMaxCount();
    }

    public UserData getUser(int i) {
        return (UserData) getItems().get(i);
    }

    @Override
    public String getImageUrl(int position) {
        // The image URL is derived only from the user's id.
        return DaisyUser.getImageUrl(getUser(position).getId());
    }

    @Override
    public int getLayoutResource(int position) {
        return R.layout.griditem_profile_favourites;
    }

    @Override
    public int getMaxCount() {
        return 16;
    }

}
