package com.talmera.android.client.browse.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of genres, drawn with circular images at the small data source size.
 */
@SuppressLint("ViewConstructor")
public class GenresAdapter extends BaseAlbumAdapter<Genre> {

    private final static String TAG = GenresAdapter.class.getCanonicalName();
    private final boolean hasMoreData = false;
    private List<Genre> genres = new ArrayList<Genre>();

    public GenresAdapter(Context context, int layoutResId, List<Genre> genres, DaisySpiceManager spiceManager) {
        super(context, layoutResId, genres, spiceManager);

        // Uses the circular medium profile size, with the same placeholder drawable as curators.
        setCustomizer(ProfileImageSize.CIRCLE_PROFILE_MED);
        setResourceId(R.drawable.artist_profile_circle_empty_med);
        this.genres = genres;
    }

    /**
     * Provides a view for an AdapterView (ListView, GridView, etc.)
     *
     * @param position    The position in the list of data that should be displayed in the list item view.
     * @param convertView The recycled view to populate.
     * @param parent      The parent ViewGroup that is used for inflation.
     * @return The View for the position in the AdapterView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);

        // A null row from super.getView is passed back without binding.
        if (rowView != null) {

            // The tag comes from createViewHolder, so it is assumed to be a GenreViewHolder.
            final GenreViewHolder viewHolder = (GenreViewHolder)rowView.getTag();
            final Genre genre = getItem(position);

            viewHolder.title.setText(genre.getName());
            // The username is prefixed with "@". For example, "rock" becomes "@rock".
            viewHolder.username.setText(String.format("@%s", genre.getUsername()));
            viewHolder.followers.setText(String.format("%s Followers", Utils.formatCount(genre.getFollowersCount())));
        }

        return rowView;
    }

    /**
     * Creates the view holder for the row to reuse.
     *
     * @param rowView  The row view to cache the View holder in.
     * @param position the position of the Item in the adapter.
     * @return The Item's View Holder.
     */
    @Override
    public <E extends ImageViewHolder> E createViewHolder(View rowView, int position) {

        final GenreViewHolder viewHolder = new GenreViewHolder(this);

        // Initialize a holder object to facilitate future reference of this view.
        viewHolder.title = (TextView) rowView.findViewById(R.id.title);
        viewHolder.username = (TextView) rowView.findViewById(R.id.username);
        viewHolder.followers = (TextView) rowView.findViewById(R.id.followers);
        // The image view is registered with the base holder so the base adapter can load the genre
        // image into it.
        viewHolder.setImageView((ImageView) rowView.findViewById(R.id.genre_icon));

        // Cast the parametrized type to return the item.
        return (E) viewHolder;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    /**
     * Returns the image URL of the genre at the given position.
     *
     * @param position The position of the item.
     * @return The image URL.
     */
    @Override
    public String getImageUrl(final int position) {
        return Genre.getImageUrl(getItem(position).getId());
    }

    /**
     * Returns the layout resource for each of the types of rows to render inside the list/grid view.
     *
     * @param position The Viewholder items position in the list.
     * @return The layout resource ID.
     */
    @Override
    public int getLayoutResource(int position) {
        return R.layout.listitem_browse_genres;
    }

    /**
     * Add data to the collection.
     *
     * @param data The data to append.
     */
    @Override
    public void onItemsLoaded(List<Genre> data) {
        // A null list is replaced before adding. A null data argument still throws.
        if (genres == null) {
            genres = new ArrayList<Genre>();
        }
        genres.addAll(data);
        notifyDataSetChanged();

        // Appending stops once the loaded size reaches totalCount. For example, 25 loaded of 25
        // stops.
        if (genres.size() >= totalCount) {
            setKeepOnAppending(false);
        } else {
            setKeepOnAppending(true);
        }

    }

    /**
     * Append more data.
     */
    @Override
    protected void findViews() {
        AppLog.log(false, TAG, "appendMoreData");
        appendListener.onAppendRequested();
    }

    /**
     * Returns the items loaded in the adapter.
     *
     * @return The items.
     */
    @Override
    public List<Genre> getItems() {
        return genres;
    }

}
