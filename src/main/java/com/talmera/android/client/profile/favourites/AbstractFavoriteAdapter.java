/*
 * Base list adapter for favourite rows. It shows at most getMaxCount() entries from the list it
 * was given and always loads images at SMALL size. Each row gets a FavoriteViewHolder bound to its
 * name, image and verified-icon views. Subclasses supply the cap and the row binding.
 */
package com.talmera.android.client.profile.favourites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.ModelListAdapter;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;

import java.util.List;

@SuppressLint("ViewConstructor")
public abstract class AbstractFavoriteAdapter<T> extends ModelListAdapter<T> {

    protected static final ImageSize imageSize = ImageSize.SMALL;
    /**
     * Holds the caller's own list rather than a copy. getCount, getItem and getItems all read from
     * it, so changes the caller makes to that list show up on the next layout pass.
     */
    private List<T> items2;

    public AbstractFavoriteAdapter(Context context, int resource, List<T> items) {
        super(context, 0, items);
        this.items2 = items;

        // Sets a circular medium profile customizer and an empty-circle placeholder drawable for
        // rows whose image is not loaded yet.
        super.setCustomizer(ProfileImageSize.CIRCLE_PROFILE_MED);
        super.setResourceId(Integer.valueOf(R.drawable.artist_profile_circle_empty_med));
    }

    public abstract int getMaxCount();

    @Override
    public int getCount() {
        int maxCount = getMaxCount();
        // Caps the visible row count. For example, with 7 items and a max of 5 the count is 5, and
        // with 3 items and a max of 5 it is 3.
        return items2.size() <= maxCount ? items2.size() : maxCount;
    }

    @Override
    public ImageSize getDataSource() {
        return imageSize;
    }

    @Override
    public T getItem(int position) {
        return items2.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public <E extends ImageViewHolder> E createViewHolder(View view, int position) {
        // Views are looked up once per row and kept on the holder, so rebinding does not repeat
        // findViewById.
        FavoriteViewHolder holder = new FavoriteViewHolder();
        holder.setNameView((TextView) view.findViewById(R.id.fav_name));
        holder.setImageView((ImageView) view.findViewById(R.id.fav_image));
        holder.setVerifiedIcon((ImageView) view.findViewById(R.id.verified_icon));
        // This is an unchecked cast: callers must expect a FavoriteViewHolder as E.
        return (E) holder;
    }

    public List<T> getItems() {
        return items2;
    }
}
