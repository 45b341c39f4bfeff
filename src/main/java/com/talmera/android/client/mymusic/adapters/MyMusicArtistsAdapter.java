/*
 * Lists the user's artists with a circular profile image, a name and formatted album and track
 * counts. Rows come from BaseAlbumAdapter, and the overrides here supply the holder, image URL,
 * image size and layout it works with. For paging, findViews asks the append listener for more,
 * and onItemsLoaded appends each batch to the shared list and compares the new size with
 * totalCount to decide whether to keep appending.
 */
package com.talmera.android.client.mymusic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public class MyMusicArtistsAdapter extends BaseAlbumAdapter<Artist> {

    private static final String TAG = MyMusicArtistsAdapter.class.getSimpleName();

    /**
     * This is the same list object passed to the constructor and the parent, so appending here
     * also grows the caller's list.
     */
    private List<Artist> artists;
    private final boolean initialLoad = false;
    private final Context context;

    public MyMusicArtistsAdapter(Context context, List<Artist> pArtist, DaisySpiceManager spiceManager) {
        super(context, R.layout.listview_row_artists, pArtist, spiceManager);

        this.context = context;
        artists = pArtist;

        // Images use the extra-small circular profile size, and the empty-circle artist drawable
        // is set as the default resource.
        setCustomizer(ProfileImageSize.CIRCLE_PROFILE_XS);
        setResourceId(R.drawable.artist_profile_circle_empty_sm);
    }

    // ============================================================================================
    // Append newly loaded artists
    // ============================================================================================
    @Override
    public void onItemsLoaded(List<Artist> artistList) {

        AppLog.log(false, TAG, "appendToList");

        // A null batch changes nothing, including the appending flag.
        if (artistList != null) {

            artists.addAll(artistList);
            // setLoadedCount receives the whole list size, not the size of this batch.
            setLoadedCount(artists.size());
            notifyDataSetChanged();

            // Appending continues while fewer than totalCount artists are held: with totalCount
            // 120 and batches of 50, 50 and 20, the sizes 50 and 100 keep it going and 120 stops
            // it.
            setKeepOnAppending(artists.size() < totalCount);
        }
    }

    @Override
    public List<Artist> getItems() {

        return artists;
    }

    // ============================================================================================
    // Get row views
    // ============================================================================================
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Preparing base view
        View row = super.getView(position, convertView, parent);

        // Setting non-base views
        if (row != null) {

            // Reached only when the parent returned a row; its tag must be the ArtistViewHolder
            // from createViewHolder, or this cast throws.
            ArtistViewHolder holder = (ArtistViewHolder) row.getTag();

            Artist artist = getItem(position);

            holder.nameView.setText(artist.getName());

            // Formatted count strings are cached on the Artist itself, so the plural lookup runs
            // only on an artist's first display and recycled rows reuse the stored text.
            if (artist.getFormattedTotalAlbums() == null) {

                String temp = formatQuantityString(context, artist.getTotalAlbums(), R.plurals.albums);
                artist.setFormattedTotalAlbums(temp);
                holder.totalAlbumsView.setText(temp);
            } else {

                holder.totalAlbumsView.setText(artist.getFormattedTotalAlbums());
            }

            if (artist.getFormattedTotalTracks() == null) {

                String temp = formatQuantityString(context, artist.getTotalTracks(), R.plurals.songs);
                artist.setFormattedTotalTracks(temp);
                holder.totalTracksView.setText(temp);
            } else {

                holder.totalTracksView.setText(artist.getFormattedTotalTracks());
            }
        }

        return row;
    }

    // ============================================================================================
    // Create view holder
    // ============================================================================================
    @SuppressWarnings("unchecked")
    @Override
    public <E extends ImageViewHolder> E createViewHolder(View rowView, int position) {

        // Wires a new holder to the row's cover image and its three text views by id.
        ArtistViewHolder holder = new ArtistViewHolder();

        holder.setImageView((ImageView) rowView.findViewById(R.id.my_artists_cover));
        holder.nameView = (TextView) rowView.findViewById(R.id.my_artists_name);
        holder.totalAlbumsView = (TextView) rowView.findViewById(R.id.my_artists_total_albums);
        holder.totalTracksView = (TextView) rowView.findViewById(R.id.my_artists_total_tracks);

        // Unchecked cast: callers must expect an ArtistViewHolder, or the failure shows up where
        // the result is used.
        return (E) holder;
    }

    // ============================================================================================
    // Return image data source for needed resolution
    // ============================================================================================
    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    // ============================================================================================
    // Image URL of the artist at the given position
    // ============================================================================================
    @Override
    public String getImageUrl(int position) {

        // Reads the artist list directly, so position must be below its size.
        return artists.get(position).getImageUrl();
    }

    // ============================================================================================
    // Get resource id by needed position
    // ============================================================================================
    @Override
    public int getLayoutResource(int position) {
        // Every row uses the same artist layout that is given to the parent constructor.
        return R.layout.listview_row_artists;
    }

    // ============================================================================================
    // Request more artists to append to the list
    // ============================================================================================
    @Override
    protected void findViews() {

        AppLog.log(false, TAG, "appendMoreData");

        // appendListener must be set before more data is requested, or this throws.
        appendListener.onAppendRequested();
    }

}
