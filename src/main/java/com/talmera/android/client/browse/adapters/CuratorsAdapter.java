package com.talmera.android.client.browse.adapters;

import android.content.Context;
import android.util.Log;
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
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.toolbox.core.curator.CuratorApi;
import com.talmera.androidsdk.toolbox.core.curator.CuratorImageStyle;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of curators, with circular profile images and a verified badge.
 */
public class CuratorsAdapter extends BaseAlbumAdapter<Curator> {

    private final String TAG = CuratorsAdapter.class.getCanonicalName();

    private final boolean hasMoreData = false;
    private List<Curator> curators = new ArrayList<Curator>();

    public CuratorsAdapter(Context context, int layoutResId, List<Curator> curators, DaisySpiceManager spiceManager) {
        super(context, layoutResId, curators, spiceManager);

        // Uses the circular medium profile size, with an empty circle drawable as the placeholder.
        setCustomizer(ProfileImageSize.CIRCLE_PROFILE_MED);
        setResourceId(R.drawable.artist_profile_circle_empty_med);
        this.curators = curators;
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

        // super.getView may return null, in which case the row is returned unbound.
        if (rowView != null) {

            // The tag is set by createViewHolder, so it is assumed to be a CuratorViewHolder.
            final CuratorViewHolder viewHolder = (CuratorViewHolder)rowView.getTag();
            final Curator curator = getItem(position);

            viewHolder.title.setText(curator.getName());
            viewHolder.username.setText(String.format("@%s", curator.getUsername()));
            // The format string takes two values: the playlist count, then the formatted follower
            // count.
            viewHolder.followers.setText(String.format(getContext().getString(R.string.browse_curators_followers), curator.getPlaylistCount(),
                            Utils.formatCount(curator.getFollowersCount())));
            viewHolder.followers.setCompoundDrawablesWithIntrinsicBounds(context2.getResources().getDrawable(R.drawable.list_playlist_icon), null, null, null);
            // The badge is hidden rather than left visible, so a recycled row never keeps a
            // previous curator's badge.
            viewHolder.verifiedBadge.setVisibility(curator.isVerified() ? View.VISIBLE : View.GONE);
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
        // Every view used in getView must be looked up here, or binding will throw a
        // NullPointerException.
        final CuratorViewHolder viewHolder = new CuratorViewHolder(this);

        // Initialize a holder object to facilitate future reference of this view.
        viewHolder.title = (TextView) rowView.findViewById(R.id.title);
        viewHolder.username = (TextView) rowView.findViewById(R.id.username);
        viewHolder.followers = (TextView) rowView.findViewById(R.id.followers);
        viewHolder.setImageView((ImageView) rowView.findViewById(R.id.profile_icon));
        viewHolder.verifiedBadge = (ImageView) rowView.findViewById(R.id.verified_badge);

        // Cast the parametrized type to return the item.
        return (E) viewHolder;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.MEDIUM;
    }

    /**
     * Returns the image URL of the curator at the given position, or null if it cannot be obtained.
     *
     * @param position The position of the item.
     * @return The image URL.
     */
    @Override
    public String getImageUrl(final int position) {
        String sectionValue = null;

        final CuratorApi curatorApi = ApiRegistryProvider.getRegistry().get(CuratorApi.class);
        try {
            sectionValue = curatorApi.getCuratorImageUrl(getItem(position).getId(), CuratorImageStyle.DEFAULT);
        } catch (final Exception exception) {
            Log.e(TAG, "Error obtaining image for curators: " + Log.getStackTraceString(exception));
        }
        return sectionValue;
    }

    /**
     * Returns the layout resource for each of the types of rows to render inside the list/grid view.
     *
     * @param position The Viewholder items position in the list.
     * @return The layout resource ID.
     */
    @Override
    public int getLayoutResource(int position) {
        return R.layout.listitem_browse_curators;
    }

    /**
     * Add data to the collection.
     *
     * @param data The data to append.
     */
    @Override
    public void onItemsLoaded(List<Curator> data) {
        // A null list is replaced before adding. A null data argument still throws.
        if (curators == null) {
            curators = new ArrayList<Curator>();
        }
        curators.addAll(data);
        notifyDataSetChanged();

        // Appending stays on only while fewer than totalCount curators are loaded.
        if (curators.size() >= totalCount) {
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
    public List<Curator> getItems() {
        return curators;
    }

}
