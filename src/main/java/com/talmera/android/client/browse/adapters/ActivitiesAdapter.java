package com.talmera.android.client.browse.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.activities.Activity;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of activities. When the last row is shown, it asks for more through appendListener.
 */
public class ActivitiesAdapter extends BaseAlbumAdapter<Activity> {

    private final String TAG = ActivitiesAdapter.class.getCanonicalName();

    private Context context3;
    private final boolean hasMoreData = false;
    /**
     * This list is the same one passed to the superclass, so appends reach both.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    public ActivitiesAdapter(Context context, int layoutResId, List<Activity> activities, DaisySpiceManager spiceManager) {
        super(context, layoutResId, activities, spiceManager);
        context3 = context;
        this.activities = activities;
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
        // A load is triggered only at the last row, while appending is still allowed and
        // shouldLoadMoreData agrees.
        if (position >= (getCount() - 1) && keepOnAppending.get() && shouldLoadMoreData()) {
            AppLog.log(false, TAG, "\t Appending more data.");
            // Appending is marked before the request is issued.
            setAppending(true);
            findViews();
        } else {
            AppLog.log(false, TAG, "\t Not appending more data.");
        }

        final ActivityViewHolder viewHolder;
        View rowView = convertView;
        if (rowView == null) {
            // Rows are inflated without a parent, so the layout parameters from the row XML are
            // not applied.
            rowView = LayoutInflater.from(context3).inflate(R.layout.listitem_browse_activities, null);

            viewHolder = new ActivityViewHolder(this);

            viewHolder.title = (TextView) rowView.findViewById(R.id.title);
            viewHolder.playlistCount = (TextView) rowView.findViewById(R.id.playlist_count);
            rowView.setTag(viewHolder);

        } else {
            viewHolder = (ActivityViewHolder) rowView.getTag();
        }

        final Activity activity = getItem(position);

        viewHolder.title.setText(activity.getName());
        // The count is formatted with %d, so getPlaylistCount must return an integral type.
        viewHolder.playlistCount.setText(String.format("%d Playlists", activity.getPlaylistCount()));

        return rowView;

    }

    /**
     * Add data to the collection.
     *
     * @param data The data to append.
     */
    @Override
    public void onItemsLoaded(List<Activity> data) {
        // A null list is replaced so addAll can proceed. A null data argument still throws.
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        activities.addAll(data);
        notifyDataSetChanged();

        // Appending stops once the loaded size reaches totalCount. For example, 40 loaded of 40
        // stops, and 20 of 40 continues.
        if (activities.size() >= totalCount) {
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
     * Return the data.
     *
     * @return The data.
     */
    @Override
    public List<Activity> getItems() {
        return activities;
    }
}
